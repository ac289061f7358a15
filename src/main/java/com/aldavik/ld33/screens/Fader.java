/*
 * Singleton that draws a full-screen black overlay whose opacity follows a 1000 ms timer. fadeIn
 * or fadeOut restarts the timer, update advances it by the elapsed time, and render, which the
 * screens call last, fills the screen with black at an alpha taken from the timer and mode.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

public class Fader {

	private static Fader _instance = null;
	private static final int MODE_IN = 1;
	private static final int MODE_OUT = 2;
	
	private static final int DEFAULT_TIMER = 1000;
	
	private int _timer=0;
	/**
	 * 0 means idle; update returns to 0 once a fade-in ends, and render then draws nothing.
	 */
	private int _mode=0;
	
	private Fader(){}
	
	public static Fader getInstance() {
		if(_instance == null)
			_instance = new Fader();
		return _instance;
	}
	
	public void fadeIn() {
		_timer = 0;
		_mode = MODE_IN;
	}
	
	public void fadeOut() {
		_timer = 0;
		_mode = MODE_OUT;
	}
	
	public void update(int elapsedTime) {
		_timer+=elapsedTime;
		
		if(isComplete() && _mode == MODE_IN)
			_mode = 0;
	}
	
	public boolean isComplete() {
		return _timer >= Fader.DEFAULT_TIMER;
	}
	
	public void render(Graphics2D g) {
		Composite origComposite = g.getComposite();
		// Example: 250 ms into a fade-in gives 0.25, inverted to 0.75 alpha; a finished fade-out
		// stays at 1, fully black.
		float ratio = Math.min(1, (float)_timer / (float)DEFAULT_TIMER);
		if( _mode == MODE_IN)
							ratio = (1 - ratio);
	
		// transparent screen bg
		if( ratio != 0 && !(_mode == 0 && isComplete() ) ) {
			AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ratio);
			g.setColor(Color.BLACK);
			g.setComposite(composite);
			g.fillRect(0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
			g.setComposite(origComposite);
		}
	}
}
