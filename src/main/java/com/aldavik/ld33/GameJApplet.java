/*
 * Runs the game inside a JApplet: device setup installs an input controller with Escape as exit
 * key on the applet, and every loaded screen becomes the applet's black-backed content pane, sized
 * by RESIZE.
 */
package com.aldavik.ld33;

import input.KeyInputController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;

public class GameJApplet extends Game
{
    private JApplet _applet;

    public GameJApplet(JApplet applet)
    {
        _applet = applet;
    }

    @Override
    public void initDevice()
    {
        // Replaces the controller created in Game.init, so this instance is the one fed key
        // events.
        StateOfTheGame._input = new KeyInputController();
        StateOfTheGame._input.setExitingKey(KeyEvent.VK_ESCAPE);

        // Scaled by RESIZE, like the screens it shows.
        _applet.setSize(new Dimension(Config.SCREEN_WIDTH * Config.RESIZE, Config.SCREEN_HEIGHT * Config.RESIZE));
        _applet.addKeyListener(StateOfTheGame._input);
    }

    @Override
    public void repaint()
    {
        super.repaint();

        _applet.repaint();
    }

    @Override
    protected void loadScreen(String screenName, boolean force)
    {
        super.loadScreen(screenName, force);

        _currentScreen.setBackground(Color.BLACK);
        _applet.setContentPane(_currentScreen);
        _applet.setSize(new Dimension(Config.SCREEN_WIDTH * Config.RESIZE, Config.SCREEN_HEIGHT * Config.RESIZE));
        // Re-lays out the applet after its content pane is swapped so the new screen is shown.
        _applet.validate();
    }

    @Override
    public void requestFocus()
    {
        _applet.requestFocus();
    }

    @Override
    public void setVisible( boolean visible )
    {
        _applet.setVisible( visible );
    }
}
