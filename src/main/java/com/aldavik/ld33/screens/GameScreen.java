/*
 * Runs a level: init loads the map, player, conversations, triggers and HUD, subscribes to the
 * message center and starts ambience, and destroy releases them. Each update advances the map and
 * any open dialog, then counts toward the score screen once the shared persistence state reports
 * the level complete, or toward the menu when the death flag is set. Tasks received through notify
 * change the HUD's tutorial text or start a conversation that render draws over the map.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.InstanceManager;
import com.aldavik.ld33.graphics.hud.DialogBoxImpl;
import com.aldavik.ld33.graphics.hud.HUD;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.map.Map;
import com.aldavik.ld33.logic.triggers.TriggerManager;

import conversations.Conversation;

import debug.Log;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sound.SoundManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;
import utils.parser.TMXParser;

public class GameScreen extends Screen implements ISubscriber{

	private Log _log = Log.getLogger(GameScreen.class);
	
    private String _mapName = null;
    private Map _map = null;
    private HUD _hud = null;
    
    private ArrayList<Conversation>  _conversations = new ArrayList<Conversation>();
    
    private Conversation _currentConversation;
    private DialogBoxImpl _dialog;
    
    private boolean _isDeath = false;
    
    private long _timerLevelComplete = 0;
    private long _timerDeath = 0;
    
    private static final long MAX_TIMER_LEVEL_COMPLETE = 3000;
    public static final int RESPAWN_TIME = 3 * 1000;    
	
	Log log = Log.getLogger(GameScreen.class);
	@Override
	public boolean init() {
		
		Player p = new Player();
		
		TMXParser tiledParser = new TMXParser(getClass().getResourceAsStream("/resources/maps/level_1.tmx"));
		tiledParser.parse();
		// The map is built from the parsed TMX data with the new player, and must be initialized
		// before TriggerManager loads from it below.
		_map = new Map("test_map", tiledParser.getMap(), p);
		_map.init();
		
		Conversation.load(getClass().getResourceAsStream("/resources/scripts/conversations.xml"), _conversations);
		
		_dialog = new DialogBoxImpl();
		_dialog.init();
		
		TriggerManager triggerManager = TriggerManager.getInstance();
		triggerManager.load(_map);
		
		// Score and death counts are reset on each entry so the results screen reports only this
		// run.
		InstanceManager.getInstance().getPersistenceState()._score = 0;
		InstanceManager.getInstance().getPersistenceState()._deaths = 0;
		
		_hud = new HUD(this);
		_hud.init();
		
		MessageCenter.getInstance().subscribe(this);

		if( InstanceManager.getInstance().getPersistenceState().music )
			SoundManager.getInstance().playStream("levelAmb", 0);
		return true;
	}

	public void destroy() {
		
		// Copied before the map is discarded because the results screen reads this total after the
		// level ends.
		InstanceManager.getInstance().getPersistenceState()._totalTime = _map.totalTime;
		
		_map.getPlayer().destroy();
		_map.destroy();
		_map = null;
		_hud = null;

        SoundManager.getInstance().stopStream("levelAmb");
		
        MessageCenter.getInstance().unsubscribe(this);
	}

	public void update(int idt) {
		_map.update(idt);

		// The dialog advances only while a conversation is open; once it reports done the
		// conversation is cleared and render stops drawing it.
		if( _currentConversation != null ){
			_dialog.update(idt);
			if( _dialog.isDone() )
				_currentConversation = null;
		}
		
		// Level completion takes priority over death when both hold. The timer adds a fixed 1000 /
		// framesPerSec per call rather than idt; at 60 frames per second that is 16 ms, so the
		// 3000 ms wait lasts 188 updates.
		if (getLevelComplete())
		{
			_timerLevelComplete += 1000 / Config.framesPerSec;
			if (_timerLevelComplete >= MAX_TIMER_LEVEL_COMPLETE) {
		    	
		    	HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("stateName", ScreenManager.SCREEN_SCORE);
				MessageCenter.getInstance().sendMessage("changeScreen", params);
			}
		}
		else if (getDeath())
		{
			_timerDeath += 1000 / Config.framesPerSec;
			if (_timerDeath >= RESPAWN_TIME) {
		    	
		    	HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("stateName", ScreenManager.SCREEN_MENU);
				MessageCenter.getInstance().sendMessage("changeScreen", params);
			}
		}
	}

	public void render(Graphics2D g) {
		_map.render(g);
		_hud.render(g);
		if ( _currentConversation!= null )
			_dialog.render(g);
		Fader.getInstance().render(g);
	}

	public boolean getLevelComplete(){
		return InstanceManager.getInstance().getPersistenceState().levelComplete;
	}
	
	public boolean getDeath(){
		return _isDeath;
	}
	
	public Map getMap(){
		return _map;
	}
	
	public boolean isConversationActive() {
		return _currentConversation != null;
	}

	/**
	 * Names the message tasks this screen subscribes to; notify handles the same four.
	 */
	@Override
	public List<String> getTasks() {
		List<String> list = new ArrayList<String>();
		list.add("tutorialMessageSet");
		list.add("startConversation");
		list.add("showTutorialMessage");
		list.add("hideTutorialMessage");
		return list;
	}

	@Override
	public void notify(String task, java.util.Map<String, Object> params) {
		switch( task ){
		case "tutorialMessageSet":
			// Requires a "message" entry in params; its toString value becomes the HUD text.
			_hud.setMessageToPrint(params.get("message").toString());
			break;
		case "startConversation":
			// Every conversation whose id matches is assigned in turn, so with duplicate ids the
			// last match is shown; with no match the current conversation stays as it was.
			for( int i =0; i < _conversations.size(); i++ ){
				Conversation c = _conversations.get(i);
				if (c._id.equals(params.get("name").toString())) {
					_currentConversation = c;
					_dialog.setConversation(c);
				}
			}
			break;
		case "showTutorialMessage":
			_hud.setMessageToPrintVisible(true);
			break;
		case "hideTutorialMessage":
			_hud.setMessageToPrintVisible(false);
			break;
		}
	}
	
}
