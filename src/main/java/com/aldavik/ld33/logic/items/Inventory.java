/*
 * Keeps the player's items keyed by resource id and is filled through the message center. init
 * creates the map and subscribes; each itemOnGet message then raises an existing entry's count or
 * adds a new entry. An item added to an empty inventory becomes the active one. Player uses the
 * active item and removes it once its count reaches zero. init must run before any other call, and
 * destroy unsubscribes.
 */
package com.aldavik.ld33.logic.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;

public class Inventory implements ISubscriber {
    public class InventoryItem {
        public Item item;
        public int count;

        public InventoryItem(Item item, int count) {
            this.item = item;
            this.count = count;
        }
    }

    /**
     * Inventory items keyed by resource id
     */
    public HashMap<String, InventoryItem> _items;

    /**
     * Null until an item arrives or after the active entry is removed; it is filled automatically
     * only when the map was empty.
     */
    protected InventoryItem _activeItem;

    public void init() {
        _items = new HashMap<String, InventoryItem>();
        _activeItem = null;
        MessageCenter.getInstance().subscribe(this);
    }

    public void destroy() {
        MessageCenter.getInstance().unsubscribe(this);
    }

    public InventoryItem getActiveItem() {
        return _activeItem;
    }

    public void setActiveItem(InventoryItem item) {
        _activeItem = item;
    }

    public void removeItem(InventoryItem inventoryItem) {
        // We definitely do not need to save 0 items in inventory
        _items.remove(inventoryItem.item.getResourceId());
    }

    public List<String> getTasks() {
        List<String> result = new ArrayList<>();
        result.add("itemOnGet");

        return result;
    }

    public void notify(String task, Map<String, Object> params) {
        if (task.equals("itemOnGet")) {
            Item item = (Item)params.get("item");

            if (_items.containsKey(item.getResourceId())) {
                // Merging keeps the first Item object and only adds amounts, so two pickups of
                // amount 1 with the same id give one entry with count 2.
                _items.get(item.getResourceId()).count += item.getAmount();
            } else {
                InventoryItem inventoryItem = new InventoryItem(item, item.getAmount());

                if (_items.isEmpty()) {
                    _activeItem = inventoryItem;
                }

                _items.put(item.getResourceId(), inventoryItem);
            }
        }
    }
}
