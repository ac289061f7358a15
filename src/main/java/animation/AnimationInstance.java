package animation;

/**
 * A running animation: keeps the time played of its core and the frame shown at that time.
 */
public class AnimationInstance {
	private AnimationCore _core;
	/**
	 * Milliseconds since start; loops and ping-pongs wrap it into the core's duration.
	 */
	private int _actualTime;
	private boolean _over;
	private Frame _actualFrame;

	public AnimationInstance(AnimationCore core) {
		_core = core;
		start();
	}

	public void start() {
		_actualTime = 0;
		_over = false;
		_actualFrame = findFrame(0);
	}

	public void update(int millis) {
		int total = _core.getTotalDuration();
		int time = _actualTime + millis;

		// A loop wraps around, an action ends once its duration has passed, and a ping-pong runs
		// forth and back over twice its duration.
		if (_core.getType() == AnimationCore.TYPE_ACTION) {
			_over = time >= total;
			_actualTime = Math.min(time, total);
			_actualFrame = findFrame(Math.min(time, total - 1));
		}
		else if (_core.getType() == AnimationCore.TYPE_PINGPONG) {
			_actualTime = total > 0 ? time % (2 * total) : 0;
			_actualFrame = findFrame(_actualTime < total ? _actualTime : 2 * total - 1 - _actualTime);
		}
		else {
			_actualTime = total > 0 ? time % total : 0;
			_actualFrame = findFrame(_actualTime);
		}
	}

	/**
	 * The frame whose start..end holds the time, or the first one.
	 */
	private Frame findFrame(int time) {
		for (int i = 0; _core.getFrame(i) != null; i++) {
			Frame frame = _core.getFrame(i);
			if (time >= frame._startTime && time < frame._endTime)
				return frame;
		}
		return _core.getFrame(0);
	}

	public boolean isOver() {
		return _over;
	}

	public AnimationCore getCore() {
		return _core;
	}

	public int getActualTime() {
		return _actualTime;
	}

	public int getActualFrame() {
		return _actualFrame == null ? 0 : _actualFrame._numGrid;
	}

	public int getXOffset() {
		return _actualFrame == null ? 0 : _actualFrame._xOffset;
	}

	public int getYOffset() {
		return _actualFrame == null ? 0 : _actualFrame._yOffset;
	}
}
