/*
 * Opening screen that plays the splash sound, draws the splash image stretched over the full
 * logical screen, and after about three seconds posts a "changeScreen" message for the menu. It
 * implements the subscriber interface but lists no tasks and its notify does nothing.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;

import debug.Log;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sound.SoundManager;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;

public class SplashScreen extends Screen implements ISubscriber {

    private Log _log = Log.getLogger(GameScreen.class);
    
    private long _timerSplashScreen = 0;
    
    private static final long MAX_TIMER_SPLASH_SCREEN = 3000;
    
    DrawableInstance splashBG;

    Log log = Log.getLogger(GameScreen.class);

    @Override
    public boolean init() {
        SoundManager.getInstance().playSample("splashScreen");
        // Reset so that entering the splash screen again counts from zero.
        _timerSplashScreen = 0;
        splashBG = SpriteManager.getInstance().createSpriteInstance("splashScreen");
        return true;
    }

    @Override
    public void destroy() {
        MessageCenter.getInstance().unsubscribe(this);
    }

    @Override
    public void update(int dt) {

        // The guard stops counting once the limit is reached, so the menu change is sent once.
        // Each call adds 1000 / framesPerSec regardless of dt; at 30 frames per second that is 33
        // ms, so the limit is hit on the 91st update.
        if (_timerSplashScreen < MAX_TIMER_SPLASH_SCREEN) {
            _timerSplashScreen += 1000 / Config.framesPerSec;
            if (_timerSplashScreen >= MAX_TIMER_SPLASH_SCREEN) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("stateName", ScreenManager.SCREEN_MENU);
                MessageCenter.getInstance().sendMessage("changeScreen", params);
            }
        }

    }

    @Override
    public void render(Graphics2D g) {
    	// The source rectangle is the whole sprite and the destination the whole logical screen,
    	// so the image is scaled to fit whatever its size.
    	g.drawImage(splashBG.getCore().getTexture(),
                0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT,
                0, 0, splashBG.getWidth(), splashBG.getHeight(), this);
        
        Fader.getInstance().render(g);
    }

    @Override
    public List<String> getTasks() {
        ArrayList<String> tasks = new ArrayList<String>();

        return tasks;
    }

    @Override
    public void notify(String key, Map<String, Object> m) {

    }

}
