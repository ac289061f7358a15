/*
 * Loads the game and menu groups through the ResourceLoader singleton and checks the results in
 * the sprite, animation and sound manager singletons. It then checks how SpriteManager reports
 * sprites it cannot load.
 */
package utils.resources;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import animation.AnimationManager;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import sound.SoundManager;

import sprites.SpriteManager;

class ResourceLoaderTest
{
    @Test
    void groupListsSendEachLineToItsLoader()
    {
        ResourceLoader.getInstance().initGroup("game");
        ResourceLoader.getInstance().initGroup("menu");

        SpriteManager sprites = SpriteManager.getInstance();
        assertEquals("mainMenuScreen", sprites.getSpriteCore("mainMenuScreen").getName());
        // An unknown name yields a placeholder core named File Not Found instead of null.
        assertEquals("File Not Found", sprites.getSpriteCore("unknown").getName());
        // The animation file set the player's sheet to 32 px frames.
        assertEquals(32, sprites.getSpriteCore("player").getFrameSizeWidth());
        assertNotNull(AnimationManager.getInstance().getAnimationCore("player", "hit"));
        // playStream throws on a stream that was never loaded; with no audio line it plays nothing.
        assertDoesNotThrow(() -> SoundManager.getInstance().playStream("levelAmb", 0));
        assertDoesNotThrow(() -> SoundManager.getInstance().playStream("mainScreenAmb", 0));
    }

    @Test
    void aSpriteThatCannotBeLoadedFailsWithAnIOException()
    {
        SpriteManager sprites = SpriteManager.getInstance();
        // A missing resource path fails with FileNotFoundException, and a file that exists but is
        // no image fails with a broader IOException.
        assertThrows(FileNotFoundException.class, () -> sprites.loadSpriteCore("missing", "/textures/missing.png"));
        assertThrows(IOException.class, () -> sprites.loadSpriteCore("notAnImage", "/config/config.txt"));
    }
}
