/*
 * Spatial trigger that accepts every object but does nothing on enter, stay or exit. Its
 * one-argument setup creates a sprite from the object's "sprite" property through SpriteManager.
 * Its render overrides the debug rectangle of ISpatialTrigger and draws nothing.
 */
package com.aldavik.ld33.logic.triggers;

import com.aldavik.ld33.base.GameDrawable;

import java.awt.Graphics2D;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.parser.TMXObject;

public class AreaTrigger extends ISpatialTrigger {

    DrawableInstance sprite;

    public AreaTrigger() {
    }

    public AreaTrigger(String info) {
        super(info);
    }

    @Override
    public void setup(TMXObject info) {
        super.setup(info);
        // Without properties the sprite stays null.
        if (info.properties != null) {
            String spriteId = info.properties.get("sprite");
            sprite = SpriteManager.getInstance().createSpriteInstance(spriteId);
        }
    }

    @Override
    protected boolean isApplicable(GameDrawable object) {
        return true;
    }

    @Override
    protected void onEnter(GameDrawable object) {
        if (object.getName() == "player") {
        }
    }

    @Override
    protected void onExit(GameDrawable object) {
    }

    @Override
    protected void onStay(GameDrawable object) {
    }

    @Override
    public void render(Graphics2D g, double[] view) {
        if (!isAlive()) {
            return;
        }
    }

}
