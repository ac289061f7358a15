package sprites;

import debug.Log;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Process-wide registry of sprite cores keyed by name, created on first getInstance.
 */
public class SpriteManager
{
    private Log log                                         = Log.getLogger(this.getClass());
    private static SpriteManager _instance          		= null;
    private static final String DELIMITER					= "_!&!_";

    private DrawableCore _defaultSprite                 	= null;
    private HashMap<String, DrawableCore> _spriteCoreMap  	= null;
    
    private SpriteManager() 
    {    	
    	_spriteCoreMap = new HashMap<String, DrawableCore>();
    }
    
    public static SpriteManager getInstance() 
    {
        if (_instance == null) 
        {
            _instance = new SpriteManager();
        }
        return _instance;
    }
    
    public void destroy()
    {
    	_spriteCoreMap.clear();
    	_defaultSprite = null;
    }
    
    public static void free()
    {
    	// Must follow a getInstance call. A second free with no getInstance in between
    	// dereferences null.
    	_instance.destroy();
    	_instance = null;
    }

    
    /**
     * Returns the sprite core with the given name, or the default sprite if none was loaded
     */
    public DrawableCore getSpriteCore(String spriteName)
    {    	
    	// Unknown names fall back to the default sprite, which stays null until
    	// loadDefaultSpriteCore has run.
    	if(!_spriteCoreMap.keySet().contains(spriteName))
   		{
    		return _defaultSprite;
    	}
    	return _spriteCoreMap.get(spriteName);
    }
    
    public DrawableInstance createSpriteInstance(String spriteName)
    {
       	log.debug("Creating sprite instance of sprite: "+spriteName);
        // The instance holds the shared core itself, so every instance of one sprite uses the same
        // texture.
        return new DrawableInstance(getSpriteCore(spriteName));
    }
    
    /**
     * Loads a new sprite for an object
     * @param spriteName : Name of the sprite
     * @param fileName : Image file of the Sprite
     * @throws FileNotFoundException 
     * @throws IOException 
     */
    public boolean loadSpriteCore(String spriteName, String fileName) throws FileNotFoundException, IOException
    {    
        log.debug("Loading sprite: "+spriteName);

        DrawableCore spriteCore = loadSpriteCore(fileName); 

        spriteCore.setName(spriteName);
        // Loading an existing name replaces the entry. Instances created earlier keep the old
        // core.
        _spriteCoreMap.put(spriteName, spriteCore);

        return true;
    }

    
    /**
     * Loads the default sprite
     * @param fileName : File name of the sprite
     * @throws FileNotFoundException 
     * @throws IOException 
     */
    public boolean loadDefaultSpriteCore(String fileName) throws FileNotFoundException, IOException
    {    
        log.debug("Loading default sprite.");
    	DrawableCore spriteCore = loadSpriteCore(fileName); 
        // Instances that fall back to the default look up animations under this name.
        spriteCore.setName("File Not Found");
        _defaultSprite = spriteCore;

        return true;
    }
    
    
    /**
     * Loads the image resource into a single-frame sprite core
     * 
     * @param fileName
     * @throws FileNotFoundException 
     * @throws IOException 
     */
    private DrawableCore loadSpriteCore(String fileName) throws FileNotFoundException, IOException 
    {
        // Resolved as a classpath resource: relative to this class's package unless the name
        // starts with "/".
        InputStream is = this.getClass().getResourceAsStream(fileName);
        log.debug("Opening file "+fileName);
        if (is == null)
            throw new FileNotFoundException(fileName);

        BufferedImage bi;
        try (is) {
            bi = ImageIO.read(is);
        }
        // ImageIO gives null when no reader knows the format.
        if (bi == null)
            throw new IOException("Not a readable image: " + fileName);

        DrawableCore spriteCore = new DrawableCore();
        spriteCore.setTexture(bi);
        // Image dimensions are passed for both pairs, so the whole image is a single frame.
        spriteCore.setProps(bi.getWidth(), bi.getHeight(), bi.getWidth(), bi.getHeight());

        return spriteCore;
    }
}
