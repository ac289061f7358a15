package com.aldavik.ld33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavik.ld33.graphics.effects.FinalExplosionEffects;
import com.aldavik.ld33.screens.ResultsScreen;

import org.junit.jupiter.api.Test;

/** Losing and winning the level. */
class EndOfLevelTest extends GameTestBase
{
    @Test
    void enemyInTheLairBringsTheLoseCinematicAndALostResult()
    {
        playLevel();
        // Inside the lose area, below and left of the player so it does not see it.
        place("SWAT", 432, 432);

        stepUntil(() -> level().isConversationActive());
        assertEquals("startConversation lose_conversation", _messages.get(_messages.size() - 1));
        talk();
        step(100);
        assertTrue(map()._effects.stream().anyMatch(FinalExplosionEffects.class::isInstance));

        stepUntil(() -> screen() instanceof ResultsScreen);
        assertFalse(persistence().getWon());
    }

    @Test
    void everyWaveSpentAndKilledWinsTheLevel()
    {
        _hitWaves = true;
        playLevel();
        // Five waves of 3 or 4 enemies, each a minute after the last one of the wave before.
        step(260000);

        stepUntil(() -> level().isConversationActive());
        assertEquals("startConversation win_conversation", _messages.get(_messages.size() - 1));
        talk();
        stepUntil(() -> screen() instanceof ResultsScreen);
        assertTrue(persistence().getWon());
        // 17 enemies from each of the two spawn points, 50 points each.
        assertEquals(34 * 50, persistence()._score);
        assertEquals(0, persistence()._deaths);
        assertTrue(persistence()._totalTime >= 258000);
    }
}
