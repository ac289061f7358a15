package textures;

import java.awt.image.BufferedImage;

public class SpriteUtils
{
    /**
     * Returns an ARGB copy of the image where every pixel of the given RGB colour is fully
     * transparent.
     */
    public static BufferedImage convertRGBToTransparent(BufferedImage image, int rgb)
    {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++)
        {
            for (int x = 0; x < image.getWidth(); x++)
            {
                int pixel = image.getRGB(x, y);
                result.setRGB(x, y, (pixel & 0xFFFFFF) == (rgb & 0xFFFFFF) ? 0 : pixel);
            }
        }
        return result;
    }
}
