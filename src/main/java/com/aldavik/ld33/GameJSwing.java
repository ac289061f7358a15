/*
 * Runs the game in a JFrame: initDevice builds the frame and wires an input controller with Escape
 * as exit key, each loaded screen becomes the frame's black-backed content pane, and init then
 * grows the frame so its content area matches the scaled screen size.
 */
package com.aldavik.ld33;

import input.KeyInputController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class GameJSwing extends Game
{
    private JFrame _jframe;

    @Override
    public void init()
    {
        // Must come first: it calls initDevice, which creates _jframe, and loads the splash
        // screen, which packs the frame.
        super.init();

        // Correct window's size to actual requested pixel size
        int reqWidth = Config.SCREEN_WIDTH * Config.RESIZE;
        int reqHeight = Config.SCREEN_HEIGHT * Config.RESIZE;
        Dimension currSize = _jframe.getContentPane().getSize();

        int extraW = reqWidth - currSize.width;
        int extraH = reqHeight - currSize.height;

        // Example: requested 800, content 780 in a frame 790 wide gives extra 20 and a frame
        // width of 810.
        _jframe.setSize(_jframe.getWidth() + extraW, _jframe.getHeight() + extraH);
    }

    @Override
    public void initDevice()
    {
        // Replaces the controller created in Game.init, so this instance is the one fed key
        // events.
        StateOfTheGame._input = new KeyInputController();
        StateOfTheGame._input.setExitingKey(KeyEvent.VK_ESCAPE);

        _jframe = new JFrame();
        _jframe.setSize(new Dimension(Config.SCREEN_WIDTH*Config.RESIZE, Config.SCREEN_HEIGHT*Config.RESIZE));
        _jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        _jframe.addKeyListener(StateOfTheGame._input);
    }

    @Override
    public void repaint()
    {
        super.repaint();

        _jframe.repaint();
        // Packs on every repaint, sizing the frame to the content pane's preferred size.
        _jframe.pack();
    }

    @Override
    protected void loadScreen(String screenName, boolean force)
    {
        super.loadScreen(screenName, force);

        _currentScreen.setBackground(Color.BLACK);
        _jframe.setContentPane(_currentScreen);
        _jframe.setVisible(true);
        _jframe.pack();
    }

    @Override
    public void requestFocus()
    {
        _jframe.requestFocus();
    }

    @Override
    public void setVisible( boolean visible )
    {
        _jframe.setVisible( visible );
    }
}
