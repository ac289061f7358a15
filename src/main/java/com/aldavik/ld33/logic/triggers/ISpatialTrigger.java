/*
 * Base for triggers that cover a rectangle. setup copies the TMX object's bounds and stores a test
 * rectangle grown by one pixel on each side. updateGameObject, called per object, compares the
 * object's position with that rectangle to fire onEnter once, onStay on each later call while
 * inside, and onExit once on leaving. Subclasses decide which objects count and what each event
 * does.
 */
package com.aldavik.ld33.logic.triggers;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.map.Map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import utils.parser.TMXObject;

import vector.Vector2D;

public abstract class ISpatialTrigger extends ITrigger {

    /**
     * Objects currently inside, compared by equals; membership here is what separates an enter
     * from a stay.
     */
    private ArrayList<GameDrawable> _insiders = new ArrayList<GameDrawable>();

    /**
     * Test rectangle as x, y, width, height; setup pads it, so a 32 by 32 object at (64, 96) gives
     * (63, 95, 34, 34).
     */
    protected double[] _rectXYWH = new double[4];

    public ISpatialTrigger() {

    }

    public ISpatialTrigger(String name) {
        super(name);
        // Only this constructor marks the trigger spatial; the no-argument one, which
        // TriggerManager's reflection uses, leaves TYPE_UNKNOWN.
        _type = ITrigger.TYPE_SPATIAL;
    }

    @Override
    public void setup(TMXObject info, Map map) {
        super.setup(info, map);

        x = info.x;
        y = info.y;
        width = info.width;
        height = info.height;

        _rectXYWH[0] = x - 1;
        _rectXYWH[1] = y - 1;
        _rectXYWH[2] = width + 2;
        _rectXYWH[3] = height + 2;
    }

    public void updateGameObject(GameDrawable object) {
        // Objects that do not apply never join the list, so they get no events at all.
        if (!this.isApplicable(object)) {
            return;
        }

        boolean isInside = isInside(object.getPosition()._x, object.getPosition()._y);
        if (isInside) {

            if (_insiders.contains(object)) {
                onStay(object);
            } else {
                _insiders.add(object);
                onEnter(object);
            }

        } else {

            if (_insiders.contains(object)) {
                _insiders.remove(object);
                onExit(object);
            }

        }

    }

    /**
     * Edges are inclusive: with the rectangle (63, 95, 34, 34), x from 63 to 97 counts as inside.
     */
    public boolean isInside(double x, double y) {
        if (x < _rectXYWH[0]) {
            return false;
        }
        if (x > _rectXYWH[0] + _rectXYWH[2]) {
            return false;
        }
        if (y < _rectXYWH[1]) {
            return false;
        }
        if (y > _rectXYWH[1] + _rectXYWH[3]) {
            return false;
        }

        return true;

    }

    public void copyParams(HashMap<String, String> params) {
        // Same one-pixel padding as setup; a missing key makes parseDouble throw.
        _rectXYWH[0] = Double.parseDouble(params.get("x")) - 1;
        _rectXYWH[1] = Double.parseDouble(params.get("y")) - 1;
        _rectXYWH[2] = Double.parseDouble(params.get("w")) + 2;
        _rectXYWH[3] = Double.parseDouble(params.get("h")) + 2;
    }

    /**
     * Unlike setup and copyParams, the setters store the value without padding.
     */
    public void setX(double x) {
        _rectXYWH[0] = x;
        this.x = (int) x;
    }

    public void setY(double y) {
        _rectXYWH[1] = y;
        this.y = (int) y;
    }

    public void setW(double w) {
        _rectXYWH[2] = w;
    }

    public void setH(double h) {
        _rectXYWH[3] = h;
    }

    protected abstract boolean isApplicable(GameDrawable object);

    protected abstract void onEnter(GameDrawable object);

    protected abstract void onExit(GameDrawable object);

    protected abstract void onStay(GameDrawable object);

    protected void renderDebug(Graphics2D g, double[] view) {
    }

    public void render(Graphics2D g, double[] view) {
        if (Config.debugMode) {
            g.setColor(Color.MAGENTA);
            g.drawRect((int) (_rectXYWH[0] + view[0]), (int) (_rectXYWH[1] + view[1]), (int) _rectXYWH[2], (int) _rectXYWH[3]);
        }
    }

    public Vector2D getPosition() {
        return new Vector2D(x, y);
    }

}
