/*
 * A new TYPE_INT_RGB image starts black, so pixel (0, 0) matches colour 0 and must read back as 0,
 * fully transparent, while the other pixel keeps its colour with alpha FF.
 */
package textures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SpriteUtilsTest
{
    @Test
    void onlyTheGivenColourTurnsTransparent()
    {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 0, 0x123456);

        BufferedImage result = SpriteUtils.convertRGBToTransparent(image, 0);

        assertEquals(0, result.getRGB(0, 0));
        assertEquals(0xFF123456, result.getRGB(1, 0));
    }
}
