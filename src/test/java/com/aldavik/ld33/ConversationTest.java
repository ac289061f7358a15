/*
 * Drives the level's opening conversation with the J and S keys and reads the dialog's private
 * state by reflection. It checks sentence completion, sentence changes and the chosen option's
 * outcome.
 */
package com.aldavik.ld33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavik.ld33.screens.GameScreen;

import conversations.Sentence;
import conversations.dialog.IDialog;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** The level's dialog box, on the "presentation" conversation of conversations.xml. */
class ConversationTest extends GameTestBase
{
    private static Object field(Class<?> owner, String name, Object of) throws ReflectiveOperationException
    {
        // getDeclaredField looks only at the given class, not its superclasses, so the caller
        // names the class that declares the field, as with IDialog for _outcome.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    void jShowsTheSentenceThenTheNextAndEndsWithTheChosenOptionsOutput() throws Exception
    {
        enterLevel();
        stepUntil(() -> level().isConversationActive());
        IDialog dialog = (IDialog) field(GameScreen.class, "_dialog", level());
        Sentence first = dialog.getSentence();
        assertFalse(dialog.sentenceCompleted());

        // The first J completes the sentence being shown without moving on; only the second J
        // brings the next sentence.
        press(KeyEvent.VK_J);
        assertTrue(dialog.sentenceCompleted());
        assertSame(first, dialog.getSentence());

        press(KeyEvent.VK_J);
        assertNotSame(first, dialog.getSentence());
        assertFalse(dialog.sentenceCompleted());

        // S moves the cursor to "Not yet.", the last option, where a second S leaves it.
        press(KeyEvent.VK_S);
        press(KeyEvent.VK_S);
        press(KeyEvent.VK_J);

        // Choosing the option closes the conversation and leaves its outcome on the dialog.
        assertFalse(level().isConversationActive());
        assertEquals("not_ready", field(IDialog.class, "_outcome", dialog));
    }
}
