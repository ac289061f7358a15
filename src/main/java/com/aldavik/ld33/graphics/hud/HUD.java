/*
 * Draws the in-game overlay each frame: a background sprite, round and next-wave timers from the
 * map's swarm manager, the player's respawn countdown, the persisted score, the active item count,
 * an optional centred message and a minimap centred near the top. The message starts as a controls
 * hint and shows only after setMessageToPrintVisible(true). init must run before the first render
 * so the minimap has been refreshed. Every figure is read again from the map, player and
 * persistence state on each render, so the HUD keeps no game state of its own.
 */
package com.aldavik.ld33.graphics.hud;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.InstanceManager;
import com.aldavik.ld33.logic.items.Inventory;
import com.aldavik.ld33.logic.map.Map;
import com.aldavik.ld33.logic.map.Minimap;
import com.aldavik.ld33.screens.GameScreen;

import java.awt.Graphics2D;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.string.StringUtils;

import vector.Vector2D;

/**
 * The Head-Up Display.
 */
public class HUD {
    protected GameScreen _parent;
    protected DrawableInstance _items;
    protected DrawableInstance _overlay;
    protected String _messageToPrint;
    protected boolean _messageToPrintVisible;
    private Minimap _minimap;


    public HUD(GameScreen parent) {
        _parent = parent;
        _messageToPrint = "WASD to move - J to jump - K to run";
        _overlay = SpriteManager.getInstance().createSpriteInstance("gui_overlay");
        // The minimap is built from the map the parent holds when the HUD is constructed.
        _minimap = new Minimap(_parent.getMap());
    }

    public void init(){
        _minimap.refresh();
    }

    public void render(Graphics2D g) {
        double view[] = new double[2];
        view[0] = 20;
        view[1] = 20;

        view[0] = Config.SCREEN_WIDTH/2 - 110;
        view[0] += 10 * 9;
        view[1] += 10;

        // The overlay is drawn first so all text below lands on top of it.
        _overlay.render(g, new double[]{0, 0});

        renderSwarm(g);
        renderSpawnInfo(g);

        renderScore(g);

        renderItem(g);

        //And then the message to the user
        if (_messageToPrintVisible && _messageToPrint.length() > 0) {
              TextPrinter.printCentered(g, _messageToPrint, Config.SCREEN_WIDTH / 2, 4*Config.SCREEN_HEIGHT / 5);
        }

        // Centres the minimap horizontally using its width, the logic map width times the scale;
        // for example a 640 screen and a 100-wide map at scale 2 give x = 220.
        view[0] = (Config.SCREEN_WIDTH - _parent.getMap().getLogicMapW() * _minimap.getScale())/2f;
        view[1] = 10;
        _minimap.render(g, view);
    }

    public void setMessageToPrint(String message) {
        _messageToPrint = message;
    }

    public void setMessageToPrintVisible(boolean visible) {
        _messageToPrintVisible = visible;
    }

    private void renderSwarm(Graphics2D g) {
        Map map = _parent.getMap();

        TextPrinter.print(g, "Round", 7, 8, Integer.MAX_VALUE, 1);
        // Add current and total swarm
        if (map._swarmManager.currentSwarm() == 0) {
            // Swarm 0 shows as "-", e.g. "-/5"; later swarms show as "3/5".
            TextPrinter.print(g, "-/" + map._swarmManager.totalSwarms(), 15, 16, Integer.MAX_VALUE, 1);
        } else {
            TextPrinter.print(g, "" + map._swarmManager.currentSwarm() + "/" + map._swarmManager.totalSwarms(), 15, 16, Integer.MAX_VALUE, 1);
        }

        TextPrinter.print(g, "Next wave", 54, 8, Integer.MAX_VALUE, 1);
        String timeToNextRound = "--:--";
        // A null result leaves the "--:--" placeholder in place.
        Integer totalSecondsToNextRound = map._swarmManager.secondsToNextWave();
        // Add information about next wave
        if (totalSecondsToNextRound != null) {
            // For example 75 seconds gives minutes 1 and seconds 15, printed as "01:15".
            int seconds = totalSecondsToNextRound % 60;
            int minutes = totalSecondsToNextRound / 60;

            // Blink during the last ten seconds
            if (totalSecondsToNextRound < 10 && (seconds % 2) == 0) {
                // The text blanks on even values 0 to 8 of the last ten seconds only, not at 1:04.
                timeToNextRound = "";
            } else {
                timeToNextRound = ""
                        + (minutes < 10 ? "0" : "") + String.valueOf(minutes) + ":"
                        + (seconds < 10 ? "0" : "") + String.valueOf(seconds);
            }
        }
        TextPrinter.print(g, timeToNextRound, 70, 16, Integer.MAX_VALUE, 1);
    }

    private void renderSpawnInfo(Graphics2D g) {
        Map map = _parent.getMap();
        TextPrinter.print(g, "Spawn", 290, 8, Integer.MAX_VALUE, 1);
        String timeToSpawnString;
        int elapsedTime = map.getPlayer().respawnElapsedTime;
        // While elapsed time is 0 the countdown shows "--" instead of a number.
        if (elapsedTime == 0) {
            timeToSpawnString = "--";
        } else {
            // Counts down from RESPAWN_TIME elapsed units, and integer division floors the result.
            // Example: 1200 elapsed gives 1, shown as "01".
            int timeToSpawn = (GameScreen.RESPAWN_TIME - map.getPlayer().respawnElapsedTime) / 1000;
            timeToSpawnString = ""
                    + (timeToSpawn < 9 ? "0" : "") + timeToSpawn;
        }
        // Add string saying when player will spawn
        TextPrinter.print(g, timeToSpawnString, 305, 16, Integer.MAX_VALUE, 1);
    }

    private void renderScore(Graphics2D g) {
        // Score comes from the persistence state, not the map, and is read again every frame.
        int score = InstanceManager.getInstance().getPersistenceState()._score;

        String scoreString = String.valueOf(score);

        TextPrinter.print(g, "Score", 350, 8, Integer.MAX_VALUE, 1);
        // Padded to five digits with leading zeros.
        scoreString = StringUtils.addZerosToLeft(scoreString, 5);
        TextPrinter.print(g, scoreString, 350, 16, Integer.MAX_VALUE, 1);
    }

    private void renderItem(Graphics2D g) {
        Map map = _parent.getMap();
        Inventory inventory = map.getPlayer().getInventory();
        Inventory.InventoryItem activeItem = inventory.getActiveItem();

        // With no active item, no icon is drawn but the J label and a count of 0 still print.
        int count = 0;
        if (activeItem != null) {
            DrawableInstance item = SpriteManager.getInstance().createSpriteInstance("tileset_items");
            // The icon is placed at (0, 32) and drawn with a zero view, so that is its screen
            // position.
            item.setPosition(new Vector2D(0.0, 32.0));
            item.render(g, new double[]{0, 0});

            count = activeItem.count;
        }

        TextPrinter.print(g, "J", 16, 48, Integer.MAX_VALUE, 1);
        TextPrinter.print(g, String.valueOf(count), 6, 38, Integer.MAX_VALUE, 1);
    }
}
