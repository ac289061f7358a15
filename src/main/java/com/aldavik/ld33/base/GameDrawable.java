/*
 * Holds the state shared by map objects: a sprite, a collision object, the owning map, a name and
 * an id. Position lives in the sprite, and setPosition moves the sprite first and then calls
 * updateCBox so the collision object follows it. Subclasses supply render and must assign _sprite
 * before position, update or getSprite-based calls are used.
 */
package com.aldavik.ld33.base;

import raltanor.CollisionObject;

import com.aldavik.ld33.logic.map.Map;

import java.awt.Graphics2D;

import sprites.DrawableInstance;

import vector.Vector2D;

/**
 * <h1>Class GameDrawable</h1>
 *
 * Base class of everything in the map which has a CollisionBox and is drawable
 */
public abstract class GameDrawable {
    protected DrawableInstance _sprite;
    protected CollisionObject _collisionObject;
    protected Map _parent;
    protected String _name;
    protected int _id;

    public DrawableInstance getSprite() {
        return _sprite;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public int getId() {
        return _id;
    }

    public Map getMap() {
        return _parent;
    }

    public void setMap(Map map) {
        this._parent = map;
    }

    public CollisionObject getCollisionBox() {
        return _collisionObject;
    }

    /**
     * Fetches the box through getCollisionBox, which a subclass may override, stores it in the
     * field, and then copies the sprite's x and y onto it.
     */
    protected void updateCBox() {
        _collisionObject = getCollisionBox();
        _collisionObject.setPosition(_sprite.getPosition()._x, _sprite.getPosition()._y);
    }

    /**
     * <h3>GameDrawable.render()</h3>
     *
     * Draws this object
     *
     * @param    view   A double array with viewports corners: [0]=left, [1]=down
     */
    public abstract void render(Graphics2D g, double[] view);

    public void setPosition(Vector2D position){
        getSprite().setPosition(position);
        updateCBox();
    }

    public Vector2D getPosition() {
        return getSprite().getPosition();
    }

    public void update(int dt) { _sprite.update(dt);}


}
