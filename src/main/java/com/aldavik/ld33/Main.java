/*
 * Desktop entry point: the constructor initializes the controller with a JFrame-based game and
 * then runs its loop on the calling thread.
 */
package com.aldavik.ld33;

public class Main
{
    public static boolean DEBUG = true;

    private GameController _controller = new GameController();

    public Main()
    {
            
        _controller.init(new GameJSwing());
        _controller.run();
    }

    public static int getUpdateTime()
    {
        return GameController.UPDATE_TIME;
    }

    public static void main(String[] args)
    {
        new Main();
    }
}
