/*
 * A mine pickup that, when the player uses it, places a planted-mine trigger on the map at the
 * player's position. It shows the mine_item animation from the shared items tileset, with a box
 * collider of the frame's size.
 */
package com.aldavik.ld33.logic.items;

import raltanor.CollisionAABBBox;

import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.map.Map;
import com.aldavik.ld33.logic.triggers.ItemTrigger;

import java.util.HashMap;

import sprites.SpriteManager;

import utils.parser.TMXObject;

import vector.Vector2D;

public class Mine extends Item {
    public Mine() {
        super("mine", 1, null);
        init();
    }

    public Mine(String id, int amount, Map map) {
        super(id, amount, map);
        init();
    }

    /**
     * Final, so both constructors run this version; it replaces the sprite that the Item
     * constructor made from the id.
     */
    protected final void init() {
        _sprite = SpriteManager.getInstance().createSpriteInstance("tileset_items");

        CollisionAABBBox box = new CollisionAABBBox();
        box.setDimension(_sprite.getFrameSizeWidth(), _sprite.getFrameSizeHeight());
        _collisionObject = box;

        // What should it looks like from the beginning till player interact
        _sprite.playAnimation("mine_item");
    }

    public void use(Player player) {
        Vector2D playerPosition = player.getPosition();

        TMXObject info = new TMXObject();

        ItemTrigger plantedMineTrigger = new ItemTrigger();
        // The trigger is described by a TMXObject, as if read from map data, with the coordinates
        // truncated to int; it needs mapRef, which the no-argument constructor leaves null until
        // setMap.
        info.x = (int)playerPosition._x;
        info.y = (int)playerPosition._y;

        info.properties = new HashMap<>();
        info.properties.put("type", "plantedMine");

        plantedMineTrigger.setup(info, mapRef);

        mapRef.mapTriggersRef.add(plantedMineTrigger);
    }
}
