package com.aldavik.ld33;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Stands in for a browser's applet host, which Java 17 no longer has: a frame holding a new
 * MainApplet, shown, then init() and start() as the browser called them.
 */
public class AppletHost
{
    public static void main(String[] args)
    {
        MainApplet applet = new MainApplet();

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setPreferredSize(new Dimension(Config.SCREEN_WIDTH * Config.RESIZE, Config.SCREEN_HEIGHT * Config.RESIZE));
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);

        applet.init();
        applet.start();
    }
}
