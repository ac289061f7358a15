/*
 * Reads a resource group's list file and hands each line to the sprite, animation or sound manager
 * that loads that kind, through a lazily built shared instance. Lines are handled top to bottom in
 * one pass, so anything a line refers to must be loaded by an earlier line of the group. free
 * drops the shared instance, so the next getInstance builds a new one.
 */
package utils.resources;

import animation.AnimationManager;

import debug.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import sound.SoundManager;

import sprites.SpriteManager;

/**
 * Loads groups of resources listed in /resources/groups/NAME.txt, one per line:
 * "default path", or "kind name path" with kind sprite, animation, sample or stream. An animation
 * line names its sprite, so it must follow that sprite's line.
 */
public class ResourceLoader
{
    private Log log = Log.getLogger(getClass());
    private static ResourceLoader _instance = null;

    private ResourceLoader()
    {
    }

    public static ResourceLoader getInstance()
    {
        if (_instance == null)
        {
            _instance = new ResourceLoader();
        }
        return _instance;
    }

    public static void free()
    {
        _instance = null;
    }

    public void initGroup(String name)
    {
        log.debug("Loading resource group " + name);
        // The group file must exist on the classpath. Try-with-resources closes the reader on
        // every way out, and only IOException is caught and logged here.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/resources/groups/" + name + ".txt"))))
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                // Trimming first keeps leading spaces from making an empty first token. A blank
                // line still yields one empty token and goes to the default branch.
                String[] parts = line.trim().split("\\s+");
                switch (parts[0])
                {
                    case "default":
                        SpriteManager.getInstance().loadDefaultSpriteCore(parts[1]);
                        break;
                    case "sprite":
                        SpriteManager.getInstance().loadSpriteCore(parts[1], parts[2]);
                        break;
                    case "animation":
                        AnimationManager.getInstance().loadAnimationFile(parts[1], parts[2]);
                        break;
                    case "sample":
                        SoundManager.getInstance().loadSample(parts[1], parts[2]);
                        break;
                    case "stream":
                        SoundManager.getInstance().loadStream(parts[1], parts[2]);
                        break;
                    default:
                        log.error("Unknown resource line in group " + name + ": " + line, null);
                }
            }
        }
        catch (IOException e)
        {
            log.error("Couldn't load resource group " + name, e);
        }
    }
}
