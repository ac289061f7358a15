package com.aldavik.ld33;

import debug.Debug;

import utils.resources.ResourceLoader;

public class GameController
{
    /**
     * Set in init after Config.readFile runs, so a framesPerSec from config.txt sets this sleep
     * budget too.
     */
    static int UPDATE_TIME;

    public static Main _instance;

    private boolean _stay = true;
    private long _executionStartTime = 0;
    private long _executionTimeSinceStart = 0;
    private long _executionTimeLastTic = 0; // Instant in nanoseconds ( 0: just-started )
    private long _framesLastSec = 0;
    private long _firstFrameThisSecTime = 0;

    private Game _game;

    public final void init(Game game)
    {
        _executionStartTime = System.nanoTime();

        // Read before resources and the game are initialised, so they see the file's values.
        Config.readFile();
        UPDATE_TIME = 1000 / Config.framesPerSec;

        ResourceLoader.getInstance().initGroup("game");
        ResourceLoader.getInstance().initGroup("menu");

        _game = game;
        _game.init();
        _game.setVisible(true);
    }

    public void run()
    {
        _executionTimeLastTic = System.nanoTime();
        _firstFrameThisSecTime = _executionTimeSinceStart;

        Debug.getInstance().startBenchmark("mainLoop");
        Debug.getInstance().startBenchmark("updateLoop");
        Debug.getInstance().startBenchmark("renderLoop");

        while (_stay)
        {
            // The first dt is close to zero, because _executionTimeLastTic was set just before the
            // loop.
            long dt = System.nanoTime() - _executionTimeLastTic;

            // Stores current time, less the part under 1 ms that update does not get: it is
            // carried into the next frame's dt.
            _executionTimeLastTic += dt / 1000000L * 1000000L;

            // Store current time in nanoseconds
            long tic = System.nanoTime();
            _executionTimeSinceStart = tic - _executionStartTime;

            _game.requestFocus();

            Debug.getInstance().startTimer("update");
            // Converts nanoseconds to whole milliseconds; the fraction under 1 ms waits for the
            // next frame.
            update((int) (dt / 1000000L));
            Debug.getInstance().addHitToBenchmark("updateLoop", Debug.getInstance().stopTimer("update"));

            Debug.getInstance().startTimer("render");
            render();
            Debug.getInstance().addHitToBenchmark("renderLoop", Debug.getInstance().stopTimer("render"));

            // Store current time in nanoseconds after doing all the update and render
            tic = System.nanoTime() - tic;
            Debug.getInstance().addHitToBenchmark("mainLoop", tic);

            _framesLastSec++;
            // Let's give some rest to our poor CPU...
            try
            {
                // Rest of the frame budget in ms, e.g. 16 ms budget minus 4 ms work = 12 ms sleep.
                // Waits of 10 ms or less are skipped, and the loop runs straight on.
                long value = Math.max((UPDATE_TIME * 1000000 - tic) / 1000000L, 0L);
                if (value > 10)
                {
                    Thread.sleep(value);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // About once a second, prints average times in ms and the frame count, then resets
            // them.
            if (_executionTimeSinceStart - _firstFrameThisSecTime > 1000000000L)
            {
                _firstFrameThisSecTime = _executionTimeSinceStart;
                System.out.println("\n-----------------------\n"
                        + "Render avg time: " + (Debug.getInstance().getBenchmarkAverage("renderLoop") / 1000000.0) + "\n"
                        + "Update avg time: " + (Debug.getInstance().getBenchmarkAverage("updateLoop") / 1000000.0) + "\n"
                        + "Main loop avg time this second : " + (Debug.getInstance().getBenchmarkAverage("mainLoop") / 1000000.0) + "\n"
                        + "FPS: " + _framesLastSec);
                Debug.getInstance().resetBenchmark("mainLoop");
                Debug.getInstance().resetBenchmark("renderLoop");
                Debug.getInstance().resetBenchmark("updateLoop");

                _framesLastSec = 0;
            }
        }
    }

    public void update(int dt)
    {
        _game.update(dt);
    }

    public void render()
    {
        _game.repaint();
    }
}
