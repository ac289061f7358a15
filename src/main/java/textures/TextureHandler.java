package textures;

/**
 * Holds one loaded texture: a BufferedImage (SWING) or a Slick Texture (LWJGL).
 */
public class TextureHandler
{
    private Object _texture;

    public TextureHandler(Object texture)
    {
        _texture = texture;
    }

    public Object get()
    {
        return _texture;
    }
}
