/*
 * End-of-run screen over the menu background: render reads the persistence state's won flag and
 * shows either the score, death count and play time or a loss message. START or BUTTON1 posts a
 * "changeScreen" message back to the menu.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.InstanceManager;
import com.aldavik.ld33.StateOfTheGame;

import input.KeyInputController;

import java.awt.Graphics2D;
import java.util.HashMap;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.messaging.MessageCenter;
import utils.string.StringUtils;

public class ResultsScreen extends Screen{

	private DrawableInstance _bg;

	@Override
	public boolean init() {
		_bg = SpriteManager.getInstance().createSpriteInstance("mainMenuScreen");
		return true;
	}

	@Override
	public void destroy() {
		_bg = null;
	}

	@Override
	public void update(int dt) {
		if(StateOfTheGame._input.hasPressed(KeyInputController.START) ||
				StateOfTheGame._input.hasPressed(KeyInputController.BUTTON1)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("stateName", ScreenManager.SCREEN_MENU);
			MessageCenter.getInstance().sendMessage("changeScreen", params);
		}
	}

	@Override
	public void render(Graphics2D g) {
		_bg.render(g, new double[] {0.0, 0.0});
		
		// Values are read from the shared persistence state on every frame; GameScreen stores the
		// total time in its destroy.
		if (InstanceManager.getInstance().getPersistenceState().getWon()) {
			TextPrinter.printCentered(g, "You win!", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2);
			TextPrinter.printCentered(g, "Score : " + InstanceManager.getInstance().getPersistenceState()._score, Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 20);
			TextPrinter.printCentered(g, "Deaths : " + InstanceManager.getInstance().getPersistenceState()._deaths, Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 40);
			// The stored total is divided by 1000 before being formatted by convertTimeToMMSS.
			TextPrinter.printCentered(g, "Time Played : " + StringUtils.convertTimeToMMSS(InstanceManager.getInstance().getPersistenceState()._totalTime / 1000), Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 60);
		} else {
			TextPrinter.printCentered(g, "You lose", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2);
			TextPrinter.printCentered(g, "Thanks for playing! Try again!", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 20);
		}
		
		// Drawn last so a running fade covers the text.
		Fader.getInstance().render(g);
		
	}
	
}
