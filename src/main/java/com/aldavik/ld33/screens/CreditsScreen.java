/*
 * Shows a static credits page over the menu background and returns to the menu on input. update
 * polls the shared input and, on a press, plays a click and posts a "changeScreen" message naming
 * the menu screen. render draws, in order, the background, a translucent black panel, the centered
 * credit lines and finally the shared Fader overlay.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.StateOfTheGame;

import input.KeyInputController;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.HashMap;

import sound.SoundManager;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.messaging.MessageCenter;

public class CreditsScreen extends Screen{
	
	private DrawableInstance _bg;

	@Override
	public boolean init() {
		// Created in init and cleared in destroy, so render must only run between those two calls.
		_bg = SpriteManager.getInstance().createSpriteInstance("mainMenuScreen");
		return true;
	}

	@Override
	public void destroy() {
		_bg = null;
	}

	@Override
	public void update(int dt) {
		// Any one of START, BUTTON1 or BUTTON2 leaves the screen.
		if(StateOfTheGame._input.hasPressed(KeyInputController.START) ||
				StateOfTheGame._input.hasPressed(KeyInputController.BUTTON1) ||
				StateOfTheGame._input.hasPressed(KeyInputController.BUTTON2)) {
			
			SoundManager.getInstance().playSample("button_pressed");
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("stateName", ScreenManager.SCREEN_MENU);
			MessageCenter.getInstance().sendMessage("changeScreen", params);
		}
	}
	/**
	 * Builds a source-over composite whose alpha blends the next drawing with what is already
	 * there; 0.8 makes fills 80% opaque.
	 */
	private AlphaComposite makeComposite(float alpha) {
		int type = AlphaComposite.SRC_OVER;
		return(AlphaComposite.getInstance(type, alpha));
    }	

	@Override
	public void render(Graphics2D g) {
		_bg.render(g, new double[] {0.0, 0.0});
		// transparent bg
		Composite origComposite = g.getComposite();
		g.setComposite(makeComposite(0.8f));
		g.setColor(Color.black);
		// The panel spans x=20 to SCREEN_WIDTH-20 and y=60 to SCREEN_HEIGHT-10, leaving the top of
		// the background visible.
		g.fillRect(
				20, 
				60, 
				Config.SCREEN_WIDTH - 40, 
				Config.SCREEN_HEIGHT - 70);
		g.setComposite(origComposite);
		// Lines are centered horizontally and stepped 20 pixels apart, from 80 above the screen
		// center down to 120 below it.
		TextPrinter.printCentered(g, "A Game For Ludum Dare 33", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 80);
		TextPrinter.printCentered(g, "Art By ANNA VIDAL", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 60);
		TextPrinter.printCentered(g, "- http://anna-vidal.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 40);
		
		TextPrinter.printCentered(g, "Art By PABLO RUIZ", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 - 20);
		TextPrinter.printCentered(g, "- http://pablo-ruiz.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2);
		
		TextPrinter.printCentered(g, "Programming By MARC SOLER", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 20);
		TextPrinter.printCentered(g, "- http://marc-soler.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 40);
		
		TextPrinter.printCentered(g, "Programming By JORDI PUIG", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 60);
		TextPrinter.printCentered(g, "- https://jordi-puig.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 80);
		
		TextPrinter.printCentered(g, "Music Direction By PAU SERRA", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 100);
		TextPrinter.printCentered(g, "- http://pau-serra.example/ -", Config.SCREEN_WIDTH/2, Config.SCREEN_HEIGHT/2 + 120);
		
		// Drawn last so a running fade darkens the whole page, text included.
		Fader.getInstance().render(g);
		
	}
	
}
