/*
 * Drives the screens of the game: init sets up input, text, textures, shared managers and screens,
 * subscribes to the message center, lets the subclass build its device, then fades into the splash
 * screen. update runs on the controller's loop; while a fade is running it only advances the
 * Fader, and otherwise it runs fixed ticks of the current screen. A CHANGE_SCREEN message records
 * the target and starts a fade-out, and the screen swap happens in update once that fade
 * completes, followed by a fade-in. Subclasses supply the device window through initDevice,
 * repaint, requestFocus, setVisible and an extended loadScreen.
 */
package com.aldavik.ld33;

import com.aldavik.ld33.screens.Fader;
import com.aldavik.ld33.screens.Screen;
import com.aldavik.ld33.screens.ScreenManager;

import input.KeyInputController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import text.TextPrinter;

import textures.TextureManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;

public abstract class Game implements ISubscriber
{
    protected Screen _currentScreen;

    protected String _nextScreenState;
    protected boolean _isFading;

    /**
     * While positive, each tick only snapshots input and counts down, so the screen is not
     * updated.
     */
    private int _freezeTics;
    
    public void init()
    {
        _isFading = false;
        _nextScreenState = null;

        StateOfTheGame._input = new KeyInputController();

        TextPrinter.init(TextPrinter.FONT_SYSTEM);
        TextureManager.init(TextureManager.Implementation.SWING);

        InstanceManager.getInstance().createInstances();
        InstanceManager.getInstance().getPersistenceState().setCurrentLevelName("level1");

        ScreenManager.getInstance().init();

        // Initiate the message center
        MessageCenter.getInstance().subscribe(this);

        // Subclasses replace StateOfTheGame._input here with the controller they register as key
        // listener.
        initDevice();

        Fader.getInstance().fadeIn();
        _isFading = true;

        // Go to the firstscreen
        loadScreen("splashScreen", true);
    }

    public abstract void initDevice();

    private int _accumDT = 0;

    /**
     * Main loop of the game
     *
     * @param dt Milliseconds since last update to current one
     */
    public void update(int dt)
    {
        synchronized (StateOfTheGame._input)
        {
            if (_isFading)
            {
                Fader.getInstance().update(dt);

                if (Fader.getInstance().isComplete())
                {
                    _isFading = false;
                    // Null means this fade was a fade-in, so fading simply stops; otherwise a
                    // finished fade-out swaps the screen and starts a fade-in.
                    if (_nextScreenState != null)
                    {
                        loadScreen(_nextScreenState, false);
                        _nextScreenState = null;

                        Fader.getInstance().fadeIn();
                        _isFading = true;
                    }
                }
            }
            else
            {
                _accumDT += dt;
                // Strictly greater than: at 60 fps the step is 16, so an accumulated 35 runs two
                // ticks (35, then 19) and keeps 3 for the next call, while exactly 16 waits.
                while (_accumDT > 1000 / Config.framesPerSec)
                {
                    if (_freezeTics > 0)
                    {
                        StateOfTheGame._input.takeSnapshot(); // <-- IMPORTANT WHEN FREEZING THE GAME!!
                        _freezeTics--;
                    }
                    else
                    {
                        // Each tick hands the screen the call's dt, not the step size.
                        _currentScreen.update(dt); // Normal execution
                        StateOfTheGame.update();
                        StateOfTheGame._input.clearSnapshots(); // <-- CLEAR SHOULD BE DONE HERE!! NOT BEFORE!!!
                    }

                    _accumDT -= 1000 / Config.framesPerSec;
                }
            }
        }
    }

    /**
     * Performs game actions when a message is received
     *
     * @param task Name of the task to be processed
     * @param params Parameters of the task
     */
    @Override
    public void notify(String task, Map<String, Object> params)
    {
        switch (task)
        {
            case TaskNames.CHANGE_SCREEN:
                // The message must carry a stateName entry; a missing one throws here.
                _nextScreenState = params.get("stateName").toString();
                _isFading = true;
                Fader.getInstance().fadeOut();
                break;
            default:
                break;
        }
    }

    @Override
    public List<String> getTasks()
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add(TaskNames.CHANGE_SCREEN);

        return list;
    }

    /**
     * Clean resources when unloading the game screen
     */
    private void unloadScreen()
    {
        if (_currentScreen != null)
        {
            _currentScreen.destroy();
        }
    }

    protected void loadScreen(String screenName, boolean force)
    {
        Screen s = ScreenManager.getInstance().getScreen(screenName);

        // Loading the screen already shown does nothing unless force is set.
        if (s != _currentScreen || force)
        {
            unloadScreen();

            _currentScreen = s;
            _currentScreen.init();

            _currentScreen.update(0); // We force the screen to render
        }
    }

    public void repaint()
    {
    }

    public void requestFocus()
    {
    }

    public void setVisible(boolean visible)
    {
    }
}
