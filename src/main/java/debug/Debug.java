/*
 * Keeps one shared instance that holds timers and benchmarks by name. A timer exists from
 * startTimer until stopTimer takes it out. A benchmark must be started before hits are added, read
 * or reset, because those methods use the list that startBenchmark puts there.
 */
package debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Named timers and benchmarks: a benchmark keeps hits (nanoseconds) and gives their mean.
 */
public class Debug
{
    private static Debug _instance;

    private HashMap<String, Timer> _timers = new HashMap<String, Timer>();
    private HashMap<String, List<Long>> _benchmarks = new HashMap<String, List<Long>>();

    public static Debug getInstance()
    {
        if (_instance == null)
        {
            _instance = new Debug();
        }

        return _instance;
    }

    public void startBenchmark(String name)
    {
        // Starting a benchmark again replaces its list, so earlier hits are dropped.
        _benchmarks.put(name, new ArrayList<Long>());
    }

    public void addHitToBenchmark(String name, long value)
    {
        _benchmarks.get(name).add(value);
    }

    /**
     * Mean of the hits since the last reset; 0 when there are none.
     */
    public double getBenchmarkAverage(String name)
    {
        List<Long> hits = _benchmarks.get(name);
        long sum = 0;
        for (long hit : hits)
        {
            sum += hit;
        }

        // Example: hits 100 and 300 give 400 / 2 = 200.0; the cast to double keeps any fraction.
        return hits.isEmpty() ? 0 : (double) sum / hits.size();
    }

    public void resetBenchmark(String name)
    {
        _benchmarks.get(name).clear();
    }

    public void startTimer(String name)
    {
        Timer timer = new Timer();
        timer.start();
        _timers.put(name, timer);
    }

    /**
     * Nanoseconds since startTimer(name).
     */
    public long stopTimer(String name)
    {
        // Removing the timer pairs each start with one stop; a second stop for the same name finds
        // no timer.
        return _timers.remove(name).get();
    }
}
