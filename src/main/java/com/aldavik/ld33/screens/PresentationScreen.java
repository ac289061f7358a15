/*
 * Main menu with three entries: init starts the menu ambience and puts the cursor on the first
 * entry, update moves the cursor or acts on the selected entry, and render draws the labels with a
 * ">" marker beside the selection. Choosing an entry posts a "changeScreen" message for the game
 * or credits screen, or exits the process.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.InstanceManager;
import com.aldavik.ld33.PersistenceState;
import com.aldavik.ld33.StateOfTheGame;

import input.KeyInputController;

import java.awt.Graphics2D;
import java.util.HashMap;

import sound.SoundManager;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import utils.messaging.MessageCenter;

public class PresentationScreen extends Screen {

    /**
     * These values double as row indexes: the marker is drawn at startY + option * lineOffset, so
     * their order must match the label order in render.
     */
    private static final int OPTION_START_EASY = 0;
    private static final int OPTION_CREDITS = 1;
    private static final int OPTION_QUIT = 2;
    private static final int OPTION_AMOUNT = 3;

    private int _currentOption;
    
    private DrawableInstance _bg;

    public boolean init() {
        _currentOption = OPTION_START_EASY;
        SoundManager.getInstance().playStream("mainScreenAmb", 0);
        _bg = SpriteManager.getInstance().createSpriteInstance("mainMenuScreen");
        return true;
    }

    public void destroy() {
        SoundManager.getInstance().stopStream("mainScreenAmb");
        _bg = null;
    }

    public void render(Graphics2D g) {
    	_bg.render(g, new double[] {0.0, 0.0});
        // The menu block sits 50 pixels left of and 50 below the screen center.
        int startX = Config.SCREEN_WIDTH / 2 - 50;
        int startY = Config.SCREEN_HEIGHT / 2 + 50;
        int lineOffset = 20;
        TextPrinter.print(g, "New Game", startX, startY, getWidth(), 1);
        TextPrinter.print(g, "Credits", startX, startY + lineOffset, getWidth(), 1);
        TextPrinter.print(g, "Quit", startX, startY + lineOffset * 2, getWidth(), 1);
        // Example: with option 2 the marker lands at startY + 40, the "Quit" row, 20 pixels left
        // of the labels.
        TextPrinter.print(g, ">", startX - lineOffset, startY + (_currentOption * lineOffset), lineOffset, 1);
        
        Fader.getInstance().render(g);
        
    }

    @Override
    public void update(int timeLastFrame) {
        // One action per frame: a confirm press takes precedence over UP, which takes precedence
        // over DOWN.
        if (    StateOfTheGame._input.hasPressed(KeyInputController.BUTTON1) ||
        		StateOfTheGame._input.hasPressed(KeyInputController.START)){
            selectOption();
            SoundManager.getInstance().playSample("button_pressed_select");
        } else if (StateOfTheGame._input.hasPressed(KeyInputController.UP)) {
            // The cursor is clamped to 0..OPTION_AMOUNT-1 and does not wrap; UP on the first entry
            // leaves it at 0.
            _currentOption = Math.max(0, _currentOption - 1);
            SoundManager.getInstance().playSample("button_pressed");
        } else if( StateOfTheGame._input.hasPressed(KeyInputController.DOWN) ) {
            _currentOption = Math.min(OPTION_AMOUNT - 1, _currentOption + 1);
            SoundManager.getInstance().playSample("button_pressed");
        }
    }

    private void selectOption() {
        switch (_currentOption) {
            case OPTION_START_EASY:
            case OPTION_CREDITS:
            	
            	if( _currentOption == OPTION_START_EASY ){
            		// The won flag is cleared before a new game so a win from an earlier run does
            		// not reach the results screen.
            		InstanceManager.getInstance().getPersistenceState().setWon(false);
		            
		            HashMap<String, Object> params = new HashMap<String, Object>();
		            params.put("stateName", ScreenManager.SCREEN_GAME);
		            
		            // Inside this branch the option is always OPTION_START_EASY, so the easy
		            // difficulty is stored.
		            InstanceManager.getInstance().getPersistenceState().setDifficulty(
		            		_currentOption == OPTION_START_EASY  ? 
		            				PersistenceState.DIFFICULTY_EASY :
    				                PersistenceState.DIFFICULTY_HARD
		            		);
		            
		            MessageCenter.getInstance().sendMessage("changeScreen", params);
            	} else{
            		
            		HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("stateName", ScreenManager.SCREEN_CREDITS);
                    MessageCenter.getInstance().sendMessage("changeScreen", params);
            		
            	}
                
                break;
            case OPTION_QUIT:
                // Ends the JVM directly, without calling destroy on this screen.
                System.exit(0);
                break;
        }
    }

}
