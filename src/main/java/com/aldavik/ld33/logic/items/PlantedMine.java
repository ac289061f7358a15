/*
 * A mine lying on the map that arms itself after a delay and then explodes on anything except an
 * EnemyTank. It starts inactive with the mine_inactive animation. update adds dt until elapsedTime
 * reaches activationTime, then calls activate, which switches the animation to mine_idle. Touching
 * an armed mine hits the character, adds an explosion effect to the map and removes the collider,
 * and no itemOnGet message is sent.
 */
package com.aldavik.ld33.logic.items;

import raltanor.CollisionAABBBox;

import com.aldavik.ld33.graphics.effects.ExplosionEffect;
import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.EnemyTank;
import com.aldavik.ld33.logic.map.Map;

import sprites.SpriteManager;

import vector.Vector2D;

public class PlantedMine extends Item {
    int elapsedTime = 0;
    /**
     * In the units of dt; with a dt of 16 the counter reaches 1008 after 63 updates, and the 64th
     * update arms the mine.
     */
    int activationTime = 1000;

    public PlantedMine() {
        super("plantedMine", 1, null);
        init();
    }

    public PlantedMine(String id, int amount, Map map) {
        super(id, amount, map);
        init();
    }

    protected final void init() {
        _sprite = SpriteManager.getInstance().createSpriteInstance("tileset_items");

        CollisionAABBBox box = new CollisionAABBBox();
        box.setDimension(_sprite.getFrameSizeWidth(), _sprite.getFrameSizeHeight());
        _collisionObject = box;

        // What should it looks like from the beginning till player interact
        _sprite.playAnimation("mine_inactive");
        active = false;
    }

    @Override
    public void onGet(Character picker) {
        // An unarmed mine ignores contact entirely.
        if (isApplicable(picker) && active) {
            picker.hit();

            Vector2D pos = getPosition();
            // Moves the explosion to the frame centre, half its width and height from the
            // position.
            pos._x += _sprite.getFrameSizeWidth() / 2;
            pos._y += _sprite.getFrameSizeHeight() / 2;
            ExplosionEffect explosion = new ExplosionEffect(pos, mapRef);
            mapRef._effects.add(explosion);

            mapRef.getRaltaNor().removeObject(_collisionObject);
        }
    }

    @Override
    public boolean isApplicable(Character picker) {
        // Unlike the base Item, this lets players and any other character except an EnemyTank set
        // it off.
        return !(picker instanceof EnemyTank);
    }

    @Override
    public void update(int dt) {
        super.update(dt);

        if (!active) {
            if (elapsedTime >= activationTime) {
                activate();
            } else {
                elapsedTime += dt;
            }
        }
    }
}
