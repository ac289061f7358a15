/*
 * Singleton registry mapping the SCREEN_* name constants to one instance of each screen. init
 * creates all five screens, getScreen finds them by the same names the screens put under
 * "stateName" in their "changeScreen" messages, and destroy or free empty the registry.
 */
package com.aldavik.ld33.screens;

import debug.Log;

import java.util.HashMap;

/**
 * Class for managing screens and representing current state of the game
 * 
 */
public class ScreenManager {
	
	public static final String SCREEN_GAME = "gameScreen";
	public static final String SCREEN_MENU = "menuScreen";
	public static final String SCREEN_SPLASH = "splashScreen";
	public static final String SCREEN_SCORE = "scoreScreen";
	public static final String SCREEN_CREDITS = "creditsScreen";
	
	private static ScreenManager _instance;
	
    private static Log log = Log.getLogger(ScreenManager.class);
	
	private HashMap<String, Screen> _screenMap = new HashMap<String, Screen>();
	
	private ScreenManager() {
		_screenMap = new HashMap<String, Screen>();
	}
	
	public static ScreenManager getInstance() {
		if (_instance == null) {
			_instance = new ScreenManager();
		}
		return _instance;
	}
	
	public void destroy() {
		_screenMap.clear();
	}
	
	/**
	 * Must follow getInstance, since it calls destroy on the existing instance; a later
	 * getInstance then builds a fresh, empty manager.
	 */
	public static void free() {
		_instance.destroy();
		_instance = null;
	}
	
	public void init() {
		
		// Create screens and add screen to map
    	_screenMap.put(SCREEN_GAME, new GameScreen());
    	_screenMap.put(SCREEN_MENU, new PresentationScreen());
    	_screenMap.put(SCREEN_SPLASH, new SplashScreen());
    	_screenMap.put(SCREEN_SCORE, new ResultsScreen());
    	_screenMap.put(SCREEN_CREDITS, new CreditsScreen());
	}
	
	/**
	 * Returns null for an unknown name or before init has run.
	 */
	public Screen getScreen(String name) {
		return _screenMap.get(name);
	}

}
