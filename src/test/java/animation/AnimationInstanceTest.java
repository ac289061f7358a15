/*
 * Checks how animation instances advance their clock for looping and ping-pong cores built by
 * hand. It also checks that a one-shot action played over an idle animation on a loaded sprite
 * ends at exactly its total duration and leaves the idle one running.
 */
package animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.resources.ResourceLoader;

class AnimationInstanceTest
{
    /** Frames on grid cells 7 and 8, 100 ms each, as AnimationManager lays them out. */
    private static AnimationInstance twoFrames(int type)
    {
        AnimationCore core = new AnimationCore();
        core.setType(type);
        for (int i = 0; i < 2; i++)
        {
            Frame frame = new Frame();
            frame._numGrid = 7 + i;
            frame._duration = 100;
            // Frames sit back to back, 0 to 100 and 100 to 200 ms, for a total of 200 ms.
            frame._startTime = 100 * i;
            frame._endTime = 100 * (i + 1);
            core.addFrame(frame);
        }
        AnimationInstance instance = new AnimationInstance(core);
        instance.start();
        return instance;
    }

    @Test
    void loopWrapsAndPingPongRunsBack()
    {
        AnimationInstance loop = twoFrames(AnimationCore.TYPE_LOOP);
        // 250 ms on a 200 ms loop wraps to 50, inside the first frame, cell 7.
        loop.update(250);
        assertEquals(50, loop.getActualTime());
        assertEquals(7, loop.getActualFrame());
        assertFalse(loop.isOver());

        AnimationInstance pingPong = twoFrames(AnimationCore.TYPE_PINGPONG);
        pingPong.update(150);
        assertEquals(8, pingPong.getActualFrame());
        // Mirrored at the 200 ms end, 250 ms reads as 150 and 350 ms as 50, so the frame stays 8
        // and then falls back to 7.
        pingPong.update(100);
        assertEquals(8, pingPong.getActualFrame());
        pingPong.update(100);
        assertEquals(7, pingPong.getActualFrame());
    }

    @Test
    void actionEndsAndTheSpriteDropsIt()
    {
        ResourceLoader.getInstance().initGroup("game");
        DrawableInstance sprite = SpriteManager.getInstance().createSpriteInstance("player");
        sprite.playAnimation("idle_down");
        sprite.playAnimation("attack_down");
        int duration = AnimationManager.getInstance().getAnimationCore("player", "attack_down").getTotalDuration();

        // One millisecond short of the total the action still plays; the last millisecond ends it.
        sprite.update(duration - 1);
        assertTrue(sprite.isAnimationPlaying("attack_down"));
        sprite.update(1);
        assertFalse(sprite.isAnimationPlaying("attack_down"));
        assertTrue(sprite.isAnimationPlaying("idle_down"));
    }
}
