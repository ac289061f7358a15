package animation;

/**
 * Sprite and frame sizes read from an animation file header.
 */
public class TProps
{
    public int spriteWidth, spriteHeight, frameWidth, frameHeight;
}
