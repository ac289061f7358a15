package debug;

import com.aldavik.ld33.Config;

/**
 * Prints messages tagged with the class they come from; debug messages only when Config.logLevel > 0.
 */
public class Log
{
    private String _name;

    private Log(String name)
    {
        _name = name;
    }

    public static Log getLogger(Class<?> c)
    {
        return new Log(c.getSimpleName());
    }

    public void debug(String message)
    {
        if (Config.logLevel > 0)
        {
            System.out.println("[DEBUG] " + _name + ": " + message);
        }
    }

    /**
     * Always printed; the throwable may be null.
     */
    public void error(String message, Throwable t)
    {
        System.err.println("[ERROR] " + _name + ": " + message);
        if (t != null)
        {
            t.printStackTrace();
        }
    }
}
