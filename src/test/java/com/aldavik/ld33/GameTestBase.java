package com.aldavik.ld33;

import static org.junit.jupiter.api.Assertions.fail;

import com.aldavik.ld33.logic.entity.Enemy;
import com.aldavik.ld33.logic.map.Map;
import com.aldavik.ld33.screens.GameScreen;
import com.aldavik.ld33.screens.PresentationScreen;
import com.aldavik.ld33.screens.Screen;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;

import vector.Vector2D;

/**
 * Runs the game as Main does, without a window: GameController.init, then Game.update steps of
 * TICK ms, with keys sent to the game's KeyInputController.
 */
abstract class GameTestBase implements ISubscriber
{
    /** With 16 ms steps every update after the first runs exactly one game tick. */
    static final int TICK = 16;

    static class TestGame extends Game
    {
        @Override
        public void initDevice()
        {
        }
    }

    protected TestGame _game;
    /** Every message of the recorded tasks, as "task name-or-type". */
    protected final List<String> _messages = new ArrayList<String>();
    /** Enemies the test put on the map, and those the waves brought. */
    private final Set<Enemy> _placed = new HashSet<Enemy>();
    private final Set<Enemy> _waveEnemies = new HashSet<Enemy>();
    /** When set, wave enemies are hit as they come instead of stopped. */
    protected boolean _hitWaves;
    private final JPanel _source = new JPanel();

    protected void start()
    {
        // A started program has a new InstanceManager, and with it a new PersistenceState.
        try
        {
            Field instance = InstanceManager.class.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        _game = new TestGame();
        new GameController().init(_game);
        MessageCenter.getInstance().subscribe(this);
    }

    /** Leaves the level the way the program does, so its map and screen unsubscribe. */
    @AfterEach
    void leave()
    {
        MessageCenter.getInstance().unsubscribe(this);
        releaseAll();
        if (_game != null && _game._currentScreen instanceof GameScreen)
        {
            send(TaskNames.CHANGE_SCREEN, "stateName", "menuScreen");
            step(2500);
        }
    }

    protected Screen screen()
    {
        return _game._currentScreen;
    }

    protected void step(int ms)
    {
        for (int t = 0; t < ms; t += TICK)
        {
            tick();
        }
    }

    /**
     * One game update. On the level, each new wave enemy is first stopped where it spawned (or
     * hit, when _hitWaves is set), so the waves neither shoot nor reach the lair by chance.
     */
    private void tick()
    {
        if (screen() instanceof GameScreen && map() != null)
        {
            for (Enemy enemy : map()._enemies)
            {
                if (!_placed.contains(enemy) && _waveEnemies.add(enemy))
                {
                    if (_hitWaves)
                    {
                        enemy.hit();
                    }
                    else
                    {
                        stand(enemy);
                    }
                }
            }
        }
        _game.update(TICK);
    }

    /** Stops the enemy where it is: it neither walks nor shoots. */
    protected static void stand(Enemy enemy)
    {
        enemy.disableActions();
        enemy.setDesiredVelocity(new Vector2D());
    }

    /** Steps until the condition holds, letting real time pass for the cinematics' waits. */
    protected void stepUntil(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("Condition not reached");
            }
            tick();
            sleep(5);
        }
    }

    protected void hold(int keyCode)
    {
        StateOfTheGame._input.keyPressed(new KeyEvent(_source, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    protected void release(int keyCode)
    {
        StateOfTheGame._input.keyReleased(new KeyEvent(_source, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    private void releaseAll()
    {
        if (StateOfTheGame._input != null)
        {
            for (int key : new int[] { KeyEvent.VK_W, KeyEvent.VK_A, KeyEvent.VK_S, KeyEvent.VK_D })
            {
                release(key);
            }
        }
    }

    /** One tick with the key down, one with it up. */
    protected void press(int keyCode)
    {
        hold(keyCode);
        step(TICK);
        release(keyCode);
        step(TICK);
    }

    /**
     * Steps until the screen of that class is current and its fade-in is over, then one tick more:
     * fades skip the input commit, so a key let go during a fade still counts as down until then.
     */
    protected void stepUntilScreen(Class<? extends Screen> type)
    {
        for (int t = 0; t < 10000 && !(type.isInstance(screen()) && !_game._isFading); t += TICK)
        {
            tick();
        }
        tick();
    }

    protected void toMenu()
    {
        start();
        stepUntilScreen(PresentationScreen.class);
    }

    protected GameScreen level()
    {
        return (GameScreen) screen();
    }

    protected Map map()
    {
        return level().getMap();
    }

    /** Starts the program and loads the level through changeScreen. */
    protected void enterLevel()
    {
        start();
        send(TaskNames.CHANGE_SCREEN, "stateName", "gameScreen");
        stepUntilScreen(GameScreen.class);
    }

    /** Loads the level and plays its intro to the end. */
    protected void playLevel()
    {
        enterLevel();
        stepUntil(() -> level().isConversationActive());
        talk();
        // The closing camera shake lasts 2 s, then the player gets control back.
        step(2200);
    }

    /** Presses J until the current conversation ends. */
    protected void talk()
    {
        while (level().isConversationActive())
        {
            press(KeyEvent.VK_J);
        }
    }

    /** Spawns an enemy as a spawn point does, and returns it. */
    protected Enemy place(String type, double x, double y)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("where", new Vector2D(x, y));
        params.put("type", type);
        MessageCenter.getInstance().sendMessage(TaskNames.TRIGGER_SPAWN_ENEMIES, params);
        Enemy enemy = map()._enemies.get(map()._enemies.size() - 1);
        _placed.add(enemy);
        return enemy;
    }

    protected void send(String task, String key, Object value)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(key, value);
        MessageCenter.getInstance().sendMessage(task, params);
    }

    private static void sleep(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    protected PersistenceState persistence()
    {
        return InstanceManager.getInstance().getPersistenceState();
    }

    @Override
    public List<String> getTasks()
    {
        List<String> tasks = new ArrayList<String>();
        tasks.add(TaskNames.START_CONVERSATION);
        tasks.add(TaskNames.TRIGGER_SPAWN_ENEMIES);
        return tasks;
    }

    @Override
    public void notify(String task, java.util.Map<String, Object> params)
    {
        Object what = params.containsKey("name") ? params.get("name") : params.get("type");
        _messages.add(task + " " + what);
    }
}
