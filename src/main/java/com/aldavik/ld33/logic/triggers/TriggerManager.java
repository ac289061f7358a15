/*
 * Lazily created singleton holding one trigger list per map name. load finds the map's "triggers"
 * object group and builds a trigger for each object by reflection from its type.
 * removeLevelTrigger drops a trigger and, for item triggers, the item's collision box. Lookups by
 * level return either the stored list or a copy filtered by type code.
 */
package com.aldavik.ld33.logic.triggers;

import com.aldavik.ld33.logic.items.Item;
import com.aldavik.ld33.logic.map.Map;

import debug.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;

import utils.parser.TMXMapInfo;
import utils.parser.TMXObject;
import utils.string.StringUtils;

public class TriggerManager {

    private static Log log = Log.getLogger(TriggerManager.class);

    // Static
    private static TriggerManager _instance;

    // Members
    private HashMap<String, ArrayList<ITrigger>> _triggers = new HashMap<>();

    // Public constants
    public static final String TRIGGER_TYPE_SPATIAL = "spatial";
    public static final String TRIGGER_TYPE_TIMER = "timer";
    public static final String TRIGGER_TYPE_ACTION = "action";

    public static final String TYPE_TUTORIAL = "TUTORIAL";
    public static final String TYPE_DEATH = "DEATH";
    public static final String TYPE_CLIMB_AREA = "CLIMB_AREA";
    public static final String TYPE_LEVEL_COMPLETE = "LEVEL_COMPLETE";

    class TriggerFactory {

        public ITrigger getTrigger(String triggerType) {
            ITrigger trigger = null;
            return trigger;
        }

    }

    private TriggerManager() {

    }

    /**
     * Created on first use; free discards it, so the next call starts with an empty registry.
     */
    public static TriggerManager getInstance() {
        if (_instance == null) {
            _instance = new TriggerManager();
        }
        return _instance;
    }

    public void destroy() {
        _triggers.clear();
    }

    public static void free() {
        _instance.destroy();
        _instance = null;
    }

    public void notify(Object o) {
        if (o == null) {
            log.debug("Received a new event null");
            return;
        }
    }

    public void clean() {
        _triggers.clear();
    }

    /**
     * Builds the triggers of the map from its "triggers" object group and
     * stores them under the map name.
     */
    public void load(Map map) {
        TMXMapInfo mapInfo = map.mapInfo;
        
        if (_triggers.containsKey(map.name)) {
            log.debug("Triggers for level " + map.name + " already exists");
            // Cleared in place rather than replaced, so a map already holding this list sees the
            // reload.
            _triggers.get(map.name).clear();
        } else {
            _triggers.put(map.name, new ArrayList<ITrigger>());
        }

        TMXMapInfo.TMXObjectGroupInfo triggersGroup = null;
        for (int itemGroupIndex = 0; itemGroupIndex < mapInfo._itemGroups.size(); itemGroupIndex++) {
            TMXMapInfo.TMXObjectGroupInfo itemGroup = mapInfo._itemGroups.get(itemGroupIndex);
            // Only the first group named "triggers" is used.
            if ("triggers".equals(itemGroup.name)) {
                triggersGroup = itemGroup;
                break;
            }
        }

        // The map shares the same list instance held here, so later removals show up on the
        // map. A map with no "triggers" group, or an empty one, keeps it empty.
        map.mapTriggersRef = _triggers.get(map.name);
        if (triggersGroup == null) {
            return;
        }

        for (int triggerIndex = 0; triggerIndex < triggersGroup._objects.size(); triggerIndex++) {
            TMXObject triggerInfo = triggersGroup._objects.get(triggerIndex);
            // The object type picks the class: type "lose" loads LoseTrigger and "item" loads
            // ItemTrigger. The no-argument constructor runs, then setup with the map.
            String triggerClassName = "com.aldavik.ld33.logic.triggers." + StringUtils.capitalize(triggerInfo.type) + "Trigger";
            try {
                Class triggerClass = Class.forName(triggerClassName);
                ITrigger trigger = (ITrigger) triggerClass.newInstance();
                trigger.setup(triggerInfo, map);
                _triggers.get(map.name).add(trigger);
            } catch (Exception ex) {
                // A type with no matching class, or a setup that throws, is logged and skipped, so
                // the remaining objects still load.
                log.error(ex.getLocalizedMessage(), ex);
            }
        }

    }

    public ArrayList<ITrigger> getTriggersByLevel(String id) {
        // Returns the stored list itself, or null for a map that was never loaded.
        return _triggers.get(id);
    }

    /**
     * Returns a new list of that level's triggers of this type; the stored list keeps them all.
     */
    public ArrayList<ITrigger> getTriggersByLevel(String id, int type) {
        // A level that was never loaded gives null here, and the copy constructor then throws
        // NullPointerException.
        ArrayList<ITrigger> triggers = new ArrayList<>(_triggers.get(id));

        // The index advances only when the entry stays, since remove shifts later entries left:
        // types [0, 1, 0] filtered for 0 lose index 1 and end as [0, 0].
        for (int i = 0; i < triggers.size();) {
            if (triggers.get(i).getType() != type) {
                triggers.remove(i);
            } else {
                i++;
            }
        }

        return triggers;
    }

    private static HashMap<String, String> parseParams(Node node) {
        // Maps each attribute name of the node to its value.
        HashMap<String, String> result = new HashMap<>();

        int numAttributes = node.getAttributes().getLength();
        for (int i = 0; i < numAttributes; i++) {
            String key = node.getAttributes().item(i).getNodeName();
            String value = node.getAttributes().item(i).getNodeValue();

            result.put(key, value);
        }

        return result;
    }

    public void removeLevelTrigger(String name, ITrigger trigger) {
        // An item trigger also takes its item's collision box off the map before it leaves the
        // list.
        if(trigger instanceof ItemTrigger) {
            Item item = ((ItemTrigger)trigger).getItem();
            item.getMap().getRaltaNor().removeObject(item.getCollisionBox());
        }
        // Removal matches by equals; a trigger that is not in the list leaves the list unchanged.
        _triggers.get(name).remove(trigger);        
    }

}
