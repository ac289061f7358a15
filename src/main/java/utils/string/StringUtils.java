package utils.string;

/**
 * Small text helpers for class names and the HUD.
 */
public class StringUtils
{
    /**
     * "lose" gives "Lose".
     */
    public static String capitalize(String s)
    {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * 125 seconds give "02:05".
     */
    public static String convertTimeToMMSS(int seconds)
    {
        return addZerosToLeft(String.valueOf(seconds / 60), 2) + ":" + addZerosToLeft(String.valueOf(seconds % 60), 2);
    }

    /**
     * Pads s with zeros on the left up to length characters: "50", 5 gives "00050".
     */
    public static String addZerosToLeft(String s, int length)
    {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < length)
        {
            sb.insert(0, '0');
        }

        return sb.toString();
    }
}
