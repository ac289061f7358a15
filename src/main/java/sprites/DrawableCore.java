package sprites;

import java.awt.image.BufferedImage;

/**
 * A named sprite sheet shared by its instances: the image and its grid of frames.
 */
public class DrawableCore
{
    private String _name;
    private BufferedImage _texture;
    private int _spriteWidth, _spriteHeight, _frameWidth, _frameHeight;

    public void setName(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void setTexture(BufferedImage texture)
    {
        _texture = texture;
    }

    public BufferedImage getTexture()
    {
        return _texture;
    }

    public void setProps(int spriteWidth, int spriteHeight, int frameWidth, int frameHeight)
    {
        _spriteWidth = spriteWidth;
        _spriteHeight = spriteHeight;
        _frameWidth = frameWidth;
        _frameHeight = frameHeight;
    }

    public int getSpriteWidth()
    {
        return _spriteWidth;
    }

    public int getSpriteHeight()
    {
        return _spriteHeight;
    }

    public int getFrameSizeWidth()
    {
        return _frameWidth;
    }

    public int getFrameSizeHeight()
    {
        return _frameHeight;
    }

    /**
     * Top-left pixel of grid cell numFrame, counting cells row by row: with 4 columns of 32 px,
     * frame 5 is at (32, 32).
     */
    public int[] getCoords(int numFrame)
    {
        int columns = _spriteWidth / _frameWidth;
        return new int[]{(numFrame % columns) * _frameWidth, (numFrame / columns) * _frameHeight};
    }
}
