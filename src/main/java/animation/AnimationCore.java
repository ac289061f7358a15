/*
 * Stores one named animation's frames in order with a playback type code, and keeps a running
 * total of the frame durations as frames are added.
 */
package animation;

import java.util.ArrayList;

public class AnimationCore {
	public static final int TYPE_LOOP = 0;
	public static final int TYPE_ACTION = 1;
	public static final int TYPE_PINGPONG = 2;
	
	private ArrayList<Frame> _frames = new ArrayList<Frame>();
	
	private String _name;
	private int _type = TYPE_LOOP;
	private int _totalDuration = 0;
	
	public void setName(String name) {_name = name;}
	public String getName() {return _name;}
	
	public void setType(int type) {_type = type;}
	public int getType() {return _type;}
	
	public void addFrame(Frame frame) {
		_frames.add(frame);
		_totalDuration += frame._duration;
	}
	
	/**
	 * An index outside 0 to size-1 returns null instead of throwing.
	 */
	public Frame getFrame(int numFrame) {
		if (numFrame < 0) return null;
		if (numFrame >= _frames.size()) return null;
		return _frames.get(numFrame);
	}
	
	public int getTotalDuration() {
		return _totalDuration;
	}
}
