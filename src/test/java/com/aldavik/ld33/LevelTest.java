/*
 * Plays level_1 through the shared harness: load the level, usually play its intro, then drive the
 * player with keys, place enemies at map coordinates and step game time. Results are read from the
 * map's lists, the persistence state, and the conversation and spawn messages the harness records
 * in order. The last test builds maps from edited TMX text instead of the running level.
 */
package com.aldavik.ld33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.Enemy;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.items.PlantedMine;
import com.aldavik.ld33.logic.map.Map;
import com.aldavik.ld33.logic.triggers.ItemTrigger;
import com.aldavik.ld33.logic.triggers.TriggerManager;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;

import utils.parser.TMXParser;

import vector.Vector2D;

/** Playing level_1. */
class LevelTest extends GameTestBase
{
    private Player player()
    {
        return map().getPlayer();
    }

    /** Holds the key until the condition holds. */
    private void walk(int keyCode, BooleanSupplier until)
    {
        // The key stays down while steps run; after 10 s the walk stops even if the condition
        // never held, leaving later asserts to fail.
        hold(keyCode);
        for (int t = 0; t < 10000 && !until.getAsBoolean(); t += TICK)
        {
            step(TICK);
        }
        release(keyCode);
    }

    @Test
    void introLocksThePlayerThroughThePresentationAndTheShake()
    {
        enterLevel();
        double spawnX = player().getPosition()._x;

        // D is held from before the intro, so any movement before control returns would show up as
        // a change in x.
        hold(KeyEvent.VK_D);
        stepUntil(() -> level().isConversationActive());
        // The presentation is the only conversation started, and no spawn came before it.
        assertEquals(List.of("startConversation presentation"), _messages);
        talk();
        step(100);
        assertTrue(map().getCurrentCamera().isShaking());
        // 1.6 s into the 2 s shake the player is still at its spawn; by 2.6 s it has moved.
        step(1500);
        assertEquals(spawnX, player().getPosition()._x);

        step(1000);
        assertTrue(player().getPosition()._x > spawnX);
    }

    @Test
    void heldKeyWalksThePlayerUntilAWallStopsIt()
    {
        playLevel();
        double startY = player().getPosition()._y;

        hold(KeyEvent.VK_S);
        step(1000);
        assertTrue(player().getPosition()._y > startY + 40);

        // The wall below the lair starts at y 512.
        step(2000);
        double stopped = player().getPosition()._y;
        // Half a second with the key still down and no change means a wall, not a pause, stopped
        // it.
        step(500);
        assertEquals(stopped, player().getPosition()._y);
        assertTrue(stopped < 512);
    }

    @Test
    void attackKillsTheEnemyInFrontForFiftyPoints()
    {
        playLevel();
        // Out of the lair, whose lose area takes any enemy.
        walk(KeyEvent.VK_S, () -> player().getPosition()._y >= 464);
        int score = persistence()._score;
        // One tile below the player, who faces down.
        Enemy enemy = place("SWAT", 464, 496);

        // K is the attack; a second of steps lets the hit land and the dead enemy leave the map's
        // list.
        press(KeyEvent.VK_K);
        step(1000);

        assertTrue(enemy.isDead());
        assertFalse(map()._enemies.contains(enemy));
        assertEquals(score + 50, persistence()._score);
    }

    /**
     * Walks left over the mine item, back to x 192 and plants it there, then walks off it for
     * 0.6 s, before it arms. Returns the planted mine's trigger, whose corner is at (176, 384).
     */
    private ItemTrigger plantMine()
    {
        walk(KeyEvent.VK_A, () -> player().getInventory().getActiveItem() != null);
        walk(KeyEvent.VK_D, () -> player().getPosition()._x >= 192);
        press(KeyEvent.VK_J);
        // The planted mine is expected to be the newest trigger, the last in the map's list.
        ItemTrigger planted = (ItemTrigger) map().mapTriggersRef.get(map().mapTriggersRef.size() - 1);
        hold(KeyEvent.VK_D);
        step(600);
        release(KeyEvent.VK_D);
        return planted;
    }

    @Test
    void minePickedUpAndPlantedKillsAPatrollerOnceArmed()
    {
        playLevel();
        // The mine item lies on the way to the left room.
        walk(KeyEvent.VK_A, () -> player().getInventory().getActiveItem() != null);
        assertEquals(1, player().getInventory().getActiveItem().count);

        ItemTrigger planted = plantMine();
        assertNull(player().getInventory().getActiveItem());
        assertInstanceOf(PlantedMine.class, planted.getItem());

        // Onto the mine before it arms: not hurt. Then stopped, so it never steps on it armed.
        Enemy early = place("SWAT", 192, 400);
        step(300);
        // Full health after 0.3 s on the unarmed mine, with 0.9 s passed since planting.
        assertEquals(early.getMaxHealth(), early.getHealth());
        stand(early);
        step(300);

        // Score is read only now, so only the second enemy's 50 points are counted.
        int score = persistence()._score;
        // Onto the armed mine.
        Enemy enemy = place("SWAT", 192, 400);
        step(1000);

        assertTrue(enemy.isDead());
        assertEquals(score + 50, persistence()._score);
    }

    @Test
    void tankThatSeesAMineBesideItDefusesIt()
    {
        playLevel();
        ItemTrigger planted = plantMine();

        // Right above the mine, looking down at it.
        place("TANK", 176, 368);
        // After 1 s the mine is still in the trigger list; by 2.5 s the tank has removed it.
        step(1000);
        assertTrue(map().mapTriggersRef.contains(planted));
        step(1500);

        assertFalse(map().mapTriggersRef.contains(planted));
    }

    @Test
    void patrollerThatSeesThePlayerShootsItAndThePlayerRespawns()
    {
        playLevel();
        Vector2D spawn = map()._playerSpawnPoint.getPosition();
        // Score starts at a known 100, so the death's cost shows as the drop to 90.
        persistence()._score = 100;
        walk(KeyEvent.VK_A, () -> player().getPosition()._x <= 250);

        // Two tiles above the player, looking down at it.
        place("SWAT", 240, 304);
        step(1000);
        // One death costs 10 points and puts the player back at the spawn point with the respawn
        // timer running.
        assertEquals(1, persistence()._deaths);
        assertEquals(90, persistence()._score);
        assertEquals(spawn._x, player().getPosition()._x);
        assertEquals(spawn._y, player().getPosition()._y);
        assertTrue(player().respawnElapsedTime > 0);

        // After 3 s of blinking the player is back and walks again.
        step(3000);
        assertEquals(0, player().respawnElapsedTime);
        assertTrue(player().getSprite().getVisible());
        hold(KeyEvent.VK_S);
        step(300);
        assertTrue(player().getPosition()._y > spawn._y);
        assertEquals(1, persistence()._deaths);
    }

    @Test
    void closedDoorReopensAfterTwentySecondsAndOnlyTheFirstClosingTalks()
    {
        playLevel();
        walk(KeyEvent.VK_W, () -> player().getDoorInRange() != null);
        Door door = player().getDoorInRange();

        press(KeyEvent.VK_K);
        assertTrue(door.isClosed());
        stepUntil(() -> level().isConversationActive());
        assertEquals("startConversation door_closed", _messages.get(_messages.size() - 1));
        talk();

        // 19 s after the talk the door is still shut; by 20.5 s it has opened again.
        step(19000);
        assertTrue(door.isCompletelyClosed());
        step(1500);
        assertTrue(door.isOpened());

        // Closing it again plays no conversation; K opens it.
        press(KeyEvent.VK_K);
        // stepUntil on the clock passes 1.5 s of real time with ticks, so a conversation waiting
        // on real time would have had its chance to start.
        long end = System.currentTimeMillis() + 1500;
        stepUntil(() -> System.currentTimeMillis() > end);
        assertTrue(door.isCompletelyClosed());
        assertEquals(1, Collections.frequency(_messages, "startConversation door_closed"));
        press(KeyEvent.VK_K);
        step(500);
        assertTrue(door.isOpened());
    }

    @Test
    void wavesComeFromTheSpawnPointsAMinuteApart()
    {
        playLevel();
        step(3200);
        // Six SWAT spawn messages in the first 3.2 s, and every enemy still stands at one of the
        // two spawn points because the harness stops wave enemies.
        assertEquals(Collections.nCopies(6, "taskSpawnEnemies SWAT"), spawns());
        for (Enemy enemy : map()._enemies)
        {
            Vector2D p = enemy.getPosition();
            assertTrue(p._x == 80 && p._y == 80 || p._x == 880 && p._y == 720);
        }
        assertEquals(1, map()._swarmManager.currentSwarm());

        // Nothing more by 59.2 s; by 63.2 s the next wave brings one DOG from each point.
        step(56000);
        assertEquals(6, spawns().size());
        step(4000);
        assertEquals(List.of("taskSpawnEnemies DOG", "taskSpawnEnemies DOG"), spawns().subList(6, 8));
    }

    private List<String> spawns()
    {
        // Spawn messages read "taskSpawnEnemies TYPE" as the harness records them, so the prefix
        // picks them out in order.
        return _messages.stream().filter(m -> m.startsWith("taskSpawnEnemies")).toList();
    }

    /** Builds the level from level_1.tmx changed by the edit, as GameScreen.init does, and runs its triggers once. */
    private Map loadLevel(UnaryOperator<String> edit) throws IOException
    {
        String tmx = new String(getClass().getResourceAsStream("/resources/maps/level_1.tmx").readAllBytes(), StandardCharsets.UTF_8);
        TMXParser parser = new TMXParser(new ByteArrayInputStream(edit.apply(tmx).getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        Map map = new Map("test_map", parser.getMap(), new Player());
        map.init();
        TriggerManager.getInstance().load(map);
        // The triggers get one update at TICK ms before both the player and the map are destroyed;
        // the test then reads the destroyed map's trigger list.
        map.updateTriggers(TICK);
        map.getPlayer().destroy();
        map.destroy();
        return map;
    }

    @Test
    void levelLoadsWithoutTriggersAndWithAnItemOfNoKnownType() throws IOException
    {
        // start sets up a fresh game before the maps are built by hand.
        start();
        // (?s) lets the dot cross line ends, and the lazy .*? stops at the first closing tag, so
        // only the triggers group goes.
        Map map = loadLevel(tmx -> tmx.replaceAll("(?s)<objectgroup name=\"triggers\">.*?</objectgroup>", ""));
        assertTrue(map.mapTriggersRef.isEmpty());

        // replace changes every "mine" value, and the item of no known type ends its one update
        // not alive.
        map = loadLevel(tmx -> tmx.replace("value=\"mine\"", "value=\"nothing\""));
        ItemTrigger item = (ItemTrigger) map.mapTriggersRef.stream().filter(t -> t instanceof ItemTrigger).findFirst().get();
        assertFalse(item.isAlive());
    }
}
