/*
 * Tests drive the game through GameTestBase's fixed 16 ms steps and check which screen is current,
 * or what the persisted state holds, after each move between screens.
 */
package com.aldavik.ld33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.aldavik.ld33.screens.CreditsScreen;
import com.aldavik.ld33.screens.GameScreen;
import com.aldavik.ld33.screens.PresentationScreen;
import com.aldavik.ld33.screens.ResultsScreen;
import com.aldavik.ld33.screens.SplashScreen;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** Start-up, menu, credits, results and config.txt. */
class ScreenFlowTest extends GameTestBase
{
    @Test
    void splashShowsThreeSecondsBetweenFadesThenTheMenu()
    {
        start();
        assertInstanceOf(SplashScreen.class, screen());

        // 1 s fade-in and 3 s of splash, then the 1 s fade-out has begun.
        step(4500);
        assertInstanceOf(SplashScreen.class, screen());

        // Fade-in, splash and fade-out take 1 + 3 + 1 = 5 s, so 5500 ms in total is past the end
        // and the menu is current.
        step(1000);
        assertInstanceOf(PresentationScreen.class, screen());
    }

    @Test
    void menuOpensCreditsWhichGoBackAndThenStartsANewGame()
    {
        toMenu();
        // Pressing S then J from the menu's starting cursor is the key sequence that opens the
        // credits.
        press(KeyEvent.VK_S);
        press(KeyEvent.VK_J);
        stepUntilScreen(CreditsScreen.class);
        assertInstanceOf(CreditsScreen.class, screen());

        press(KeyEvent.VK_K);
        stepUntilScreen(PresentationScreen.class);
        assertInstanceOf(PresentationScreen.class, screen());

        // The menu comes back with the cursor on New Game.
        press(KeyEvent.VK_ENTER);
        stepUntilScreen(GameScreen.class);
        assertInstanceOf(GameScreen.class, screen());
    }

    @Test
    void resultsGoBackToTheMenuAndTheNextGameStartsFresh()
    {
        toMenu();
        // What a won game leaves behind.
        persistence().setWon(true);
        persistence()._score = 120;
        persistence()._deaths = 3;
        send(TaskNames.CHANGE_SCREEN, "stateName", "scoreScreen");
        stepUntilScreen(ResultsScreen.class);

        press(KeyEvent.VK_J);
        stepUntilScreen(PresentationScreen.class);
        assertInstanceOf(PresentationScreen.class, screen());

        // From the menu this J starts a new game, which should also set the swarm index back to 0.
        press(KeyEvent.VK_J);
        stepUntilScreen(GameScreen.class);
        assertFalse(persistence().getWon());
        assertEquals(0, persistence()._score);
        assertEquals(0, persistence()._deaths);
        assertEquals(0, ((GameScreen) screen()).getMap()._swarmManager.currentSwarm());
    }

    @Test
    void configFileSetsTheFieldsAtStart()
    {
        // Preset values differ from what the file gives, so the asserts fail unless start
        // overwrites them.
        Config.debugMode = true;
        Config.SCREEN_WIDTH = 100;
        Config.gravity = 1.0;

        start();

        assertFalse(Config.debugMode);
        assertEquals(400, Config.SCREEN_WIDTH);
        assertEquals(3.0, Config.gravity);
    }
}
