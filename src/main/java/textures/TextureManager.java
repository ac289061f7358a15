package textures;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.newdawn.slick.opengl.TextureLoader;

/**
 * Loads textures from the classpath for the implementation chosen in init. getInstance returns
 * null until init has run.
 */
public class TextureManager
{
    public enum Implementation
    {
        SWING, LWJGL
    }

    private static TextureManager _instance = null;

    private Implementation _implementation;

    private TextureManager(Implementation implementation)
    {
        _implementation = implementation;
    }

    public static void init(Implementation implementation)
    {
        _instance = new TextureManager(implementation);
    }

    public static TextureManager getInstance()
    {
        return _instance;
    }

    public static void free()
    {
        _instance = null;
    }

    /**
     * SWING gives a BufferedImage, LWJGL a Slick Texture (needs a current GL context); the
     * format comes from the file extension.
     */
    public TextureHandler getTexture(String classpathName) throws IOException
    {
        InputStream is = getClass().getResourceAsStream(classpathName);
        if (_implementation == Implementation.SWING)
        {
            return new TextureHandler(ImageIO.read(is));
        }
        String format = classpathName.substring(classpathName.lastIndexOf('.') + 1).toUpperCase();
        return new TextureHandler(TextureLoader.getTexture(format, is));
    }
}
