/*
 * A pickup drawn on the map. When a Player touches it, it announces itself with an itemOnGet
 * message, which Inventory listens for, and drops its collider from the map's collision system.
 * setMap registers the collider as a moving object. onGet needs mapRef, so a map must come from
 * the constructor or setMap before pickup. use does nothing here; subclasses give items their
 * effect.
 */
package com.aldavik.ld33.logic.items;

import raltanor.RaltaNor;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.map.Map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;

import sprites.SpriteManager;

import utils.messaging.MessageCenter;

public class Item extends GameDrawable {
    String _resId;
    int _amount;
    Map mapRef;
    boolean active;

    public Item(String id, int amount, Map map) {
        _resId = id;
        _sprite = SpriteManager.getInstance().createSpriteInstance(id);
        // _amount starts at 0, so this stores amount as given.
        _amount += amount;
        mapRef = map;
        active = true;
    }

    public void setMap(Map map) {
        super.setMap(map);
        mapRef = map;
        map.getRaltaNor().addObject(getCollisionBox(), RaltaNor.Object_Type.ENUM_MOVING_OBJ);
    }

    public void deactivate() {
        active = false;
    }

    public void activate() {
        active = true;
        _sprite.playAnimation("mine_idle");
    }

    public boolean isActive() {
        return active;
    }

    public int getAmount() {
        return _amount;
    }

    public String getResourceId() {
        return _resId;
    }

    public void render(Graphics2D g, double[] view) {
        _sprite.render(g, view);

        if (Config.debugMode) {
            Color originalColor = g.getColor();
            g.setColor(Color.green);
            // The outline starts 2 pixels up and left of the frame's top-left corner, which is
            // found by subtracting the anchor from the position and adding the view offset.
            int posXStart = (int) ((_sprite.getPosition()._x - _sprite.getAnchorPoint()._x + view[0]) - 2);
            int posYStart = (int) ((_sprite.getPosition()._y - _sprite.getAnchorPoint()._y + view[1]) - 2);
            g.drawRect(posXStart, posYStart, _sprite.getFrameSizeWidth() + 2, _sprite.getFrameSizeHeight() + 2);
            g.setColor(originalColor);
        }
    }

    /**
     * Something that happens when we are getting this item
     */
    public void onGet(Character picker) {
        if (isApplicable(picker)) {
            HashMap<String, Object> params = new HashMap<>();

            params.put("item", this);

            // The message carries the item itself, so the receiver reads its resource id and
            // amount.
            MessageCenter.getInstance().sendMessage("itemOnGet", params);
            mapRef.getRaltaNor().removeObject(_collisionObject);
        }
    }

    /**
     * Use an item
     */
    public void use(Player player) {}

    /**
     * By default only players can pick items up; subclasses override this check.
     */
    public boolean isApplicable(Character picker) {
        return picker instanceof Player;
    }
}
