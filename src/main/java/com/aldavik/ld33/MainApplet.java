/*
 * Applet entry point: init builds the controller and initializes it with an applet-backed game on
 * the Swing event thread, waiting for it to finish; start then runs the loop.
 */
package com.aldavik.ld33;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class MainApplet extends JApplet
{
        GameController _controller;
        JApplet _instance;
        
        @Override
        public void init()
        {
                _instance = this;
            _controller = new GameController();

            try
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                            _controller.init(new GameJApplet(_instance));
                    }
                });
            }
            catch(Exception e)
            {
                // A failed initialization is only printed, and the applet's start still follows.
                e.printStackTrace();
            }
        }
        
        @Override
        public void start()
        {
                _controller.run();
        }
}
