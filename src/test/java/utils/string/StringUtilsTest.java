/*
 * Checks capitalize, seconds to MM:SS (125 s is 2 min 5 s, so 02:05) and zero padding on the left,
 * which leaves a string already longer than the width unchanged.
 */
package utils.string;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsTest
{
    @Test
    void buildsClassNamesAndHudText()
    {
        assertEquals("Lose", StringUtils.capitalize("lose"));
        assertEquals("02:05", StringUtils.convertTimeToMMSS(125));
        assertEquals("00050", StringUtils.addZerosToLeft("50", 5));
        assertEquals("123456", StringUtils.addZerosToLeft("123456", 5));
    }
}
