/*
 * Runs the real main loop on its own thread for about 2.5 s with stdout captured, stops it by
 * making repaint throw, and checks the printed timing reports.
 */
package com.aldavik.ld33;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The main loop's report of frame times and FPS. */
class FrameReportTest extends GameTestBase
{
    private static final IllegalStateException HALT = new IllegalStateException("halt");
    /**
     * Written by the test thread and read by the loop thread, hence volatile.
     */
    private volatile boolean _halt;

    @Test
    void runPrintsTheAveragesAndTheFpsAboutOnceASecond() throws Exception
    {
        // run never returns; a failing repaint is the only way out of its loop.
        _game = new TestGame()
        {
            @Override
            public void repaint()
            {
                if (_halt)
                {
                    throw HALT;
                }
            }
        };
        GameController controller = new GameController();
        controller.init(_game);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        Thread loop = new Thread(controller::run);
        // Daemon, so a loop that ignores the halt cannot keep the JVM alive; the handler stores
        // whatever throwable ends the thread.
        loop.setDaemon(true);
        AtomicReference<Throwable> end = new AtomicReference<Throwable>();
        loop.setUncaughtExceptionHandler((thread, e) -> end.set(e));
        System.setOut(new PrintStream(out, true));
        try
        {
            loop.start();
            Thread.sleep(2500);
        }
        finally
        {
            // The halt and the console restore run even when the wait is interrupted, so
            // System.out is never left pointing at the buffer.
            _halt = true;
            loop.join(1000);
            System.setOut(console);
        }
        // The loop ran until the halt, and nothing else ended it.
        assertSame(HALT, end.get(), () -> String.valueOf(end.get()));

        // The number pattern also admits scientific notation such as 1.0E-4 for very small
        // averages.
        Matcher report = Pattern.compile("Render avg time: [0-9.E-]+\nUpdate avg time: [0-9.E-]+\n"
                + "Main loop avg time this second : [0-9.E-]+\nFPS: ([0-9]+)").matcher(out.toString());
        int reports = 0;
        while (report.find())
        {
            reports++;
            assertTrue(Integer.parseInt(report.group(1)) > 0);
        }
        // Reports come about once a second, so 2.5 s should give two; one to three leaves slack
        // for thread start and timing.
        assertTrue(reports >= 1 && reports <= 3, reports + " reports in 2.5 s");
    }
}
