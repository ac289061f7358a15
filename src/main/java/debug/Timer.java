/*
 * Counts from construction, or from the latest start() call; get() reads the time without stopping
 * the count.
 */
package debug;

/**
 * Measures nanoseconds since start.
 */
public class Timer
{
    private long _start = System.nanoTime();

    public void start()
    {
        _start = System.nanoTime();
    }

    public long get()
    {
        return System.nanoTime() - _start;
    }
}
