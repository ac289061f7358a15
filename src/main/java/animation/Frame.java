package animation;

/**
 * Frame contains the data for a single frame of an animation.
 */


public class Frame {
	/**
	 * The number of the grid that the individual frames link to within the SpriteManager
	 */
	public int _numGrid;
	/**
	 * The duration that this particular frame runs as
	 */
	public int _duration;
	/**
	 * Start time is the sum of the durations of all earlier frames.
	 */
	public int _startTime; // order of time that is listed, on load
	/**
	 * End time is the start time plus this frame's duration.
	 */
	public int _endTime; // order of time that is listed on load
	public int _yOffset=0;
	public int _xOffset=0;
}
