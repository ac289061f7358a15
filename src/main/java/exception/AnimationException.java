package exception;

/**
 * Thrown or logged when an animation can't be found or played.
 */
public class AnimationException extends Exception
{
}
