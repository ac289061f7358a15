/*
 * Base record shared by all triggers: a name, a type code, integer bounds and an alive flag.
 * Setup, parameter and render hooks are empty for subclasses to fill. sendEvent forwards a task
 * and its parameters to the MessageCenter singleton.
 */
package com.aldavik.ld33.logic.triggers;

import com.aldavik.ld33.logic.map.Map;

import java.awt.Graphics2D;
import java.util.HashMap;

import utils.messaging.MessageCenter;
import utils.parser.TMXObject;

public class ITrigger {

    // Public Constants
    public static final int TYPE_UNKNOWN = 0x1;
    /**
     * TriggerManager's filtered lookup compares against these values; a trigger keeps TYPE_UNKNOWN
     * unless something sets _type.
     */
    public static final int TYPE_SPATIAL = 0x0;

    protected String _name;
    protected int _type = TYPE_UNKNOWN;

    protected int x;
    protected int y;
    protected int width;
    protected int height;

    /**
     * Cleared once a trigger is spent or has no item, and the item and area renders return early
     * while it is false.
     */
    protected boolean isAlive = true;

    public ITrigger() {
        _name = null;
    }

    public ITrigger(String name) {
        _name = name;
    }

    public void setup(TMXObject info) {

    }

    public void setup(TMXObject info, Map map) {

    }

    public String getTriggerName() {
        return _name;
    }

    public void sendEvent(String task, java.util.Map<String, Object> params) {
        MessageCenter.getInstance().sendMessage(task, params);
    }

    public void copyParams(HashMap<String, String> values) {

    }

    public void render(Graphics2D g, double[] view) {

    }

    public int getType() {
        return _type;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public boolean isAlive() {
        return isAlive;
    }
}
