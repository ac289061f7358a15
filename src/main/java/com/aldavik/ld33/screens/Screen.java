/*
 * Abstract base for the game screens, defining the init, destroy, update and render lifecycle.
 * paintComponent draws each frame into an offscreen image at the logical SCREEN_WIDTH by
 * SCREEN_HEIGHT size, then stretches it by Config.RESIZE onto the panel.
 */
package com.aldavik.ld33.screens;

import com.aldavik.ld33.Config;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Base class containing screen information
 */
public abstract class Screen extends JPanel{
	
    public Screen() {
        super(null);
        // Preferred size is the logical resolution multiplied by Config.RESIZE, matching the
        // scaled drawImage in paintComponent.
        setPreferredSize(new Dimension(Config.SCREEN_WIDTH * Config.RESIZE, Config.SCREEN_HEIGHT * Config.RESIZE));
        setOpaque(true);
        setVisible(true);
        setForeground(Color.BLACK);
    }
	
	public abstract boolean init();
	
	public abstract void destroy();
	
	public abstract void update(int dt);
	
	public abstract void render(Graphics2D g);
	
	public void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    // A new ARGB buffer is allocated on every paint, so subclasses draw in logical coordinates
	    // on a transparent image.
	    BufferedImage image = new BufferedImage(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D aux = (Graphics2D) image.getGraphics();
	    Fader.getInstance().render(aux);
	    this.render(aux);
	    g.drawImage(image, 0, 0, Config.SCREEN_WIDTH * Config.RESIZE, Config.SCREEN_HEIGHT * Config.RESIZE, 
	    		0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, this);
	}

}
