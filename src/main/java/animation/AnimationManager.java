package animation;

import debug.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import sprites.DrawableCore;
import sprites.SpriteManager;

public class AnimationManager {
	/**
	 * Single shared instance, so that the whole system can access it
	 * (without being passed as a reference!)
	 */
	private static AnimationManager _instance = null;
	/**
	 * Joins map name and animation name into one key, so the same animation name can exist under
	 * several maps.
	 */
	private static final String DELIMITER = "_!&!_";
	
	private Log log = Log.getLogger(getClass());
	
	
	/**
	 * The hashmap of the _animationCores. It is keyed by mapname (a string identifier), then animation name
	 */
	private HashMap<String, AnimationCore> _animationCoreMap = new HashMap<String, AnimationCore>();
	/**
	 * This stores the sprite and frame properties for each map name
	 */
	private HashMap<String, TProps> _propertyMap = new HashMap<String, TProps>();
	
	private AnimationManager() {
		
	}
	
	public static AnimationManager getInstance() {
		if (_instance == null)
			_instance = new AnimationManager();
		return _instance;
		
	}
	
	public void destroy() {
		_animationCoreMap.clear();
		_propertyMap.clear();
		
	}
	
	static public void free() {
		_instance.destroy();
		_instance = null;
	}
	
	/**
	 * Finds the appropriate file to load, and input the animations contained within
	 * 
	 * This expression is highly dependant on the file format of the ANIM file. Please
	 * reference this for the specifications!
	 * 
	 */
	public boolean loadAnimationFile(String mapName, String fileName) throws IOException {
		return loadAnimationFile(mapName, fileName, true);
	}
	
	/**
	 * With associatedSpriteName set, the frame layout is also pushed to the sprite of the same map
	 * name, if one is loaded.
	 */
	public boolean loadAnimationFile(String mapName, String fileName, boolean associatedSpriteName) throws IOException {
		InputStream is = this.getClass().getResourceAsStream(fileName);
		log.debug("Opening file " + fileName);

		DataInputStream dis = new DataInputStream(is);

		if (is == null) {
			log.error("Couldn't open file " + fileName, new Exception());
			return false;
		}

		
		// The stream is closed however the reading ends.
		try (dis) {
			TProps props = new TProps();
		
			// Header integers are stored in the opposite byte order from what DataInputStream reads,
			// so each one is swapped.
			int magic_number = changeEndian(dis.readInt());
			int version = changeEndian(dis.readInt());
			props.spriteHeight = changeEndian(dis.readInt());
			props.spriteWidth = changeEndian(dis.readInt());
			int grid_spacing_width = changeEndian(dis.readInt());
			int grid_spacing_height = changeEndian(dis.readInt());
			props.frameWidth = changeEndian(dis.readInt());
			// Frames are taken as square; height always copies the width.
			props.frameHeight = props.frameWidth;
		
			// The header must close with the same magic number it opened with, or the file is
			// rejected.
			int magic_number2 = changeEndian(dis.readInt());
		
			if (magic_number != magic_number2) {
				throw new IllegalArgumentException("The file " + fileName + " is not a valid animation file");
			}
		
			_propertyMap.put(mapName, props); //let the animation manager know
		

		
			if (associatedSpriteName) {
				DrawableCore sc = SpriteManager.getInstance().getSpriteCore(mapName);
				if (sc == null) {
					log.debug("Warning! No sprite associated with name " + mapName + " loaded into SpriteManager!");
				}
				else
					SpriteManager.getInstance().getSpriteCore(mapName).setProps(props.spriteWidth, props.spriteHeight, props.frameWidth, props.frameHeight); //load AnimManager's props into SpriteManager
			}
		
			int n_anims = changeEndian(dis.readInt());
		
			for (int i = 0; i < n_anims; i++) {
				AnimationCore animationCore =  new AnimationCore();
			
				// The name length is one signed byte, so names longer than 127 bytes cannot be read.
				int n = dis.readByte();
				byte b[] = new byte[n];
				dis.readFully(b, 0, n);

				String animationName = new String(b);
				animationCore.setName(animationName);
			

				int animationType = changeEndian(dis.readInt());
				animationCore.setType(animationType);
			

				int animationLen = changeEndian(dis.readInt());
			
				int totalDuration = 0;
			
				for (int j = 0; j < animationLen; j++) {
				
					Frame frame = new Frame();
				
					frame._numGrid = changeEndian(dis.readInt());
					frame._duration = changeEndian(dis.readInt());
					// Per-frame offsets only exist in files of version 110 or later; older files leave
					// them at 0.
					if (version >= 110) {
						frame._xOffset = changeEndian(dis.readInt());
						frame._yOffset = changeEndian(dis.readInt());
					}
				
					// Frames get back-to-back time windows, e.g. durations 100 and 50 give 0 to 100
					// and 100 to 150.
					frame._startTime = totalDuration;
					totalDuration += frame._duration;
					frame._endTime = totalDuration;
				
					animationCore.addFrame(frame);
				}
			
				// A repeated name under the same map replaces the earlier animation.
				_animationCoreMap.put(mapName + DELIMITER + animationName, animationCore);
			}
		
		
		
			return true;
		}
	}
	
	/**
	 * Returns the AnimationCore.
	 * 
	 * @param mapName the name of the map
	 * @param animationName the name of the animation
	 */
	public AnimationCore getAnimationCore(String mapName, String animationName) {
		return _animationCoreMap.get(mapName + DELIMITER + animationName);
	}
	
	/**
	 * Creates an instance of the Animation
	 * 
	 * @param mapName the name of the map
	 * @param animationName the name of the animation
	 * 
	 */
	public AnimationInstance createAnimationInstance(String mapName, String animationName) {
		AnimationCore core = _animationCoreMap.get(mapName + DELIMITER + animationName);
		if (core != null)
			return new AnimationInstance(core);
		else
			return null;
	}

	/**
	 * Reverses the four bytes, e.g. 0x01020304 becomes 0x04030201.
	 */
	private int changeEndian(int n) {
		int result = (n) << 24;
		result |= (n << 8) & 0x00FF0000;
		result |= (n >> 8) & 0x0000FF00;
		result |= (n >> 24) & 0x000000FF;
		return result;
	}
}
