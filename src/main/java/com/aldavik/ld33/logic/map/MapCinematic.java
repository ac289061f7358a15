/*
 * Plays a scripted sequence on a map: a subclass's load() fills two lists of named actions,
 * start() runs every init action at once, and each update() call executes the current sequential
 * action once and moves to the next when it reports ended. Actions act on the parent map, player
 * and camera or broadcast messages through the message center.
 */
package com.aldavik.ld33.logic.map;

import com.aldavik.ld33.screens.GameScreen;
import com.aldavik.ld33.screens.ScreenManager;

import debug.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import sound.SoundManager;

import utils.messaging.MessageCenter;

import vector.Vector2D;

public abstract class MapCinematic {
	protected Map _parent;
	protected ArrayList<MapCinematicAction> _actionsInit;
	protected ArrayList<MapCinematicAction> _actions;
	/**
	 * Starting at the maximum value makes isOver() true until start() resets it to 0.
	 */
	protected int _currentAction = Integer.MAX_VALUE;
	
	protected String _id; 
	
	protected MapCinematic(Map map, String id) {
		_id = id;
		_parent = map;
		_actionsInit = new ArrayList<MapCinematicAction>();
		_actions = new ArrayList<MapCinematicAction>();
		
		// Runs during construction, before a subclass's own field initializers, so load() can only
		// rely on what this constructor has set.
		load();
	}

	public abstract void load();
	
	public void start() {
		_currentAction = 0;
		
		for(MapCinematicAction action : _actionsInit) {
			action.execute();
		}
	}
	
	public void update() {
		if(!isOver()) {
			// At most one action advances per call, so an action that ends immediately still
			// occupies one update.
			MapCinematicAction cinematicAction = _actions.get(_currentAction);
			if(!cinematicAction.isExecuted()) {
				cinematicAction.execute();
			}
			
			if(cinematicAction.isEnded()) {
				_currentAction++;
			}
		}
	}
	
	public boolean isOver() {
		return _currentAction >= _actions.size();
	}
	
	class MapCinematicAction {
		//PUBLIC FIELDS
		public String action;
		public ArrayList<String> params;
		MapCinematic parent;
		
		//PRIVATE FIELDS
		private boolean isExecuted;
		private Timer timer;
		
		public MapCinematicAction(MapCinematic parent, String action, String[] params) {
			
			this.params = new ArrayList<String>();
			this.action = action;
			this.parent = parent;
			if(params != null)
				this.params.addAll(Arrays.asList(params));
			isExecuted = false;
			timer = new Timer();
		}
		
		public boolean isExecuted(){
			return isExecuted;
		}
		
		public void execute() {
			if(action.equals("lockUser")) {
				parent._parent.getPlayer().disableActions();
			}
			else if(action.equals("unlockUser")) {
				parent._parent.getPlayer().enableActions();
			}
			
			// This test stands outside the first if/else chain; the action strings are distinct,
			// so only one branch matches in any case.
			if(action.equals("disableUpdate")) {
				parent._parent.pause(true);
			}
			if(action.equals("enableUpdate")) {
				parent._parent.pause(false);
			}
			else if(action.equals("hideTutorial")) {
				MessageCenter.getInstance().sendMessage("hideHudTutorial", null);
			}
			else if(action.equals("showTutorial")) {
				MessageCenter.getInstance().sendMessage("showHudTutorial", null);
			}
			else if(action.equals("cameraShake") || action.equals("cameraShakeNoWait")) {
				parent._parent.getCurrentCamera().shake(Integer.parseInt(params.get(0)));
				SoundManager.getInstance().playSample("earthquake");
				
			}
			else if(action.equals("setCameraFinalExplosions")) {
				parent._parent.getCurrentCamera().setCurrentController("centered_position_controller");
				Vector2D point = parent._parent.getFinalExplosionPoint();
				
				parent._parent.getCurrentCamera().setLookAtForced(point._x, point._y);
			}
			else if(action.equals("setCameraNormal")) {
				parent._parent.getCurrentCamera().setCurrentController("player_controller");
			}
			else if(action.equals("setCameraResistance")) {
				String res = params.get(0);
				double resistance = 0;
				
				if (res.equals("initial"))
					resistance = Camera.INITIAL_RESISTANCE;
				else
					resistance = Double.parseDouble(res);
				
				parent._parent.getCurrentCamera().setResistance(resistance);
			}
			else if(action.equals("launchConversation")) {
				HashMap<String, Object> args = new HashMap<String, Object>();
				args.put("name", params.get(0));
				MessageCenter.getInstance().sendMessage("startConversation", args);
			}
			else if(action.equals("lauchFinalExplosions")) {
				MessageCenter.getInstance().sendMessage("launchFinalExplosions", null);
			}
			else if(action.equals("gotoResults")) {
				HashMap<String, Object> args = new HashMap<String, Object>();
				args.put("stateName", "scoreScreen");
				MessageCenter.getInstance().sendMessage("changeScreen", args);
			}
			// The timer starts after the action's effect, and "wait" actions measure from here.
			timer.start();
			
			isExecuted = true;
		}
		
		public boolean isEnded() {
			if(action.equals("wait")) {
				// Compares the timer against the first parameter times 1000000; a "wait" of 2
				// needs timer.get() of at least 2000000.
				return timer.get() >= Long.parseLong(params.get(0))*1000000;
			}
			else if(action.equals("waitConversation")) {
				GameScreen gs = (GameScreen)ScreenManager.getInstance().getScreen("gameScreen");
				return !gs.isConversationActive();
			}
			else if(action.equals("cameraShake")) {
				return !parent._parent.getCurrentCamera().isShaking();
			}
			
			// Any action other than the three waiting kinds ends as soon as it has executed.
			return true;
		}
	}
	
	
	
}
