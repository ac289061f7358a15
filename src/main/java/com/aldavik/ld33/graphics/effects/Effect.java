/*
 * Base for short-lived visual effects: it holds an alive flag that starts true and that subclasses
 * clear when done, and it draws its sprite only while alive.
 */
package com.aldavik.ld33.graphics.effects;

import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.map.Map;

import java.awt.Graphics2D;

import vector.Vector2D;

public class Effect extends GameDrawable {
    Map mapRef;

    boolean alive;

    /**
     * The position is not stored here; each subclass places its own sprite.
     */
    public Effect(Vector2D pos, Map map) {
        this.mapRef = map;
        this.alive = true;
    }

    @Override
    public void render(Graphics2D g, double[] view) {
        if (isAlive()) {
            _sprite.render(g, view);
        }
    }

    public boolean isAlive() {
        return alive;
    }


    public void setAlive(boolean alive){this.alive = alive;}
}
