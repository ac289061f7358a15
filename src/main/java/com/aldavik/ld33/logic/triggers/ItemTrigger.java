/*
 * Trigger that places a pickup item on one tile. setup builds the item by reflection from the
 * object's "type" property and sizes the trigger to one tile centred on the object's point. The
 * first character to enter whom the item accepts while active receives it, and the trigger dies;
 * until then, render draws the item.
 */
package com.aldavik.ld33.logic.triggers;

import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.items.Item;
import com.aldavik.ld33.logic.map.Map;

import java.awt.Graphics2D;

import utils.parser.TMXObject;
import utils.string.StringUtils;

import vector.Vector2D;

public class ItemTrigger extends ISpatialTrigger {

    public Item item;

    public ItemTrigger() {
    }

    public ItemTrigger(String info) {
        super(info);
    }

    @Override
    public void setup(TMXObject info, Map map) {
        super.setup(info, map);
        if (info.properties != null) {
            // The object point is taken as the tile centre: a 32-pixel tile at x = 100 gives a
            // left edge of 84 and a test span of 83 to 117.
            x = info.x - map.mapInfo.tileWidth/2;
            y = info.y - map.mapInfo.tileHeight/2;
            
            width = map.mapInfo.tileWidth;
            height = map.mapInfo.tileHeight;

            _rectXYWH[0] = x - 1;
            _rectXYWH[1] = y - 1;
            _rectXYWH[2] = width + 2;
            _rectXYWH[3] = height + 2;
            String type = info.properties.get("type");
            // The type value, capitalised by StringUtils.capitalize, names a class in the items
            // package; an unknown class or a failing constructor ends in the catch with item left
            // null.
            String itemClassName = "com.aldavik.ld33.logic.items." +StringUtils.capitalize(type);
            try {
                Class itemClass = Class.forName(itemClassName);
                item = (Item)itemClass.newInstance();
                Vector2D pos = new Vector2D(x,y);
                item.setPosition(pos);
                item.setMap(map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Without an item (no type property, or no such item class) there is nothing to draw or
        // hand over, so the trigger is dead from the start.
        if (item == null) {
            setAlive(false);
        }
    }
    
    @Override
    public void setX(double x) {
        // Takes a centre coordinate: x = 100 with width 32 stores 84, and the test rectangle gets
        // 84 with no one-pixel padding.
        this.x = (int)(x-width/2);
        _rectXYWH[0] = this.x;
    }

    @Override
    public void setY(double y) {
        this.y = (int)(y-height/2);
        _rectXYWH[1] = this.y;
    }

    @Override
    protected boolean isApplicable(GameDrawable object) {
        return true;
    }

    @Override
    protected void onEnter(GameDrawable object) {
        // Every object reaches here and is cast to Character; the item, not the trigger, decides
        // whether that character may take it.
        if (item.isApplicable((com.aldavik.ld33.logic.entity.Character) object) && item.isActive()) {
            item.onGet((com.aldavik.ld33.logic.entity.Character) object);
            setAlive(false);
        }
    }

    @Override
    protected void onExit(GameDrawable object) {
    }

    @Override
    protected void onStay(GameDrawable object) {
    }

    public void setItem(Item item) {
        // The item is moved to the trigger's stored corner before being kept.
        item.setPosition(getPosition());
        this.item = item;
    }
    
    public Item getItem() {
        return item;
    }

    @Override
    public void render(Graphics2D g, double[] view) {
        if (!isAlive()) {
            return;
        }
        item.render(g, view);
    }

}
