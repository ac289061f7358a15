/*
 * Drives a DialogBoxImpl the way the game loop does: each test installs a fresh static key
 * controller, inits the dialog and hands it a conversation built in code or parsed from XML. Key
 * presses are simulated one frame at a time through press, which feeds StateOfTheGame._input and
 * then calls update. Rendering tests draw the box into a screen-sized image and reduce each 8 px
 * character cell to '#' or ' ' by comparing one pixel with the box colour. That pattern is then
 * matched against the expected text with every non-space masked.
 */
package conversations.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.StateOfTheGame;
import com.aldavik.ld33.graphics.hud.DialogBoxImpl;

import conversations.Conversation;
import conversations.Sentence;

import input.KeyInputController;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DialogBoxImplTest
{
    private final Canvas _source = new Canvas();
    private final DialogBoxImpl _dialog = new DialogBoxImpl();

    @BeforeEach
    void setUp()
    {
        // Replaced before every test because it is static state shared by all tests; a controller
        // left with a key down would leak into the next test.
        StateOfTheGame._input = new KeyInputController(false);
        _dialog.init();
    }

    /** One frame with the key held down, then one with it released. */
    private void press(int keyCode)
    {
        KeyInputController input = StateOfTheGame._input;
        // Each call ends with the release committed, so the key is up again before the next press.
        input.keyPressed(new KeyEvent(_source, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        _dialog.update(16);
        input.commitChanges();
        input.keyReleased(new KeyEvent(_source, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        input.commitChanges();
    }

    /**
     * Sets the public _text field directly and leaves the choice at its default.
     */
    private static Sentence sentence(String text)
    {
        Sentence sentence = new Sentence();
        sentence._text = text;
        return sentence;
    }

    /**
     * Adds through the list that getSentences returns, so it relies on that being the
     * conversation's own list.
     */
    private static Conversation conversation(Sentence... sentences)
    {
        Conversation conversation = new Conversation();
        for (Sentence sentence : sentences)
        {
            conversation.getSentences().add(sentence);
        }
        return conversation;
    }

    @Test
    void setConversationRestartsAFinishedDialog()
    {
        Sentence first = sentence("first");
        Conversation conversation = conversation(first, sentence("second"));
        // After three D presses on this two-sentence conversation the dialog is expected to be
        // done.
        _dialog.setConversation(conversation);
        press(KeyEvent.VK_D);
        press(KeyEvent.VK_D);
        press(KeyEvent.VK_D);
        assertTrue(_dialog.isDone());

        // Passing the same, already finished conversation again must rewind it: not done, back on
        // its first sentence, and that sentence not yet completed.
        _dialog.setConversation(conversation);
        assertFalse(_dialog.isDone());
        assertSame(first, _dialog.getSentence());
        assertFalse(_dialog.sentenceCompleted());
    }

    /** Loads one conversation from the XML of its children, as GameScreen loads the file. */
    private static Conversation load(String children)
    {
        // Wraps the children in a Conversations root holding one Conversation of id test; load
        // appends what it parses to the list, so the first entry is the one built here.
        String xml = "<Conversations><Conversation id=\"test\">" + children + "</Conversation></Conversations>";
        ArrayList<Conversation> conversations = new ArrayList<Conversation>();
        Conversation.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), conversations);
        return conversations.get(0);
    }

    @Test
    void textSplitAtAnEntityIsKeptWhole()
    {
        // Both the sentence text and the option text hold an entity; each must come back decoded
        // and whole, e.g. Salt & pepper. rather than only the part before or after the &.
        Conversation conversation = load("<Sentence>Salt &amp; pepper.<Choice><Option output=\"o\">A &lt; B</Option></Choice></Sentence>");
        Sentence sentence = conversation.getSentences().get(0);
        assertEquals("Salt & pepper.", sentence._text);
        assertEquals("A < B", sentence._choice._options.get(0)._text);
    }

    /** Renders the dialog box as the screen does. */
    private BufferedImage render()
    {
        // TYPE_INT_RGB has no alpha, so getRGB compares colours only.
        BufferedImage image = new BufferedImage(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
        _dialog.render(image.createGraphics());
        return image;
    }

    /**
     * The 8 px character cells from (x, y) on: '#' where a glyph is drawn, ' ' where the box shows.
     * Row n of the box holds the sentence at y 15 + 8n below its top, options at x 40, '>' at x 25.
     */
    private static String cells(BufferedImage image, int x, int row, int count)
    {
        // The box top is 70 px above the screen bottom and rows start 15 px below it, 8 px apart;
        // the extra 4 samples the middle of a cell, so row 1 reads at SCREEN_HEIGHT - 70 + 27. The
        // box colour is taken 2 px inside its top, at x 12.
        int y = Config.SCREEN_HEIGHT - 70 + 15 + 8 * row + 4;
        int box = image.getRGB(12, Config.SCREEN_HEIGHT - 68);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            // x + 8i + 4 is the centre of cell i; any pixel that differs from the box colour
            // counts as a glyph.
            cells.append(image.getRGB(x + 8 * i + 4, y) == box ? ' ' : '#');
        }
        return cells.toString();
    }

    private static String glyphs(String text)
    {
        // Masks only characters, so spaces and trailing padding stay blank and the pattern keeps
        // the text's length.
        return text.replaceAll("[^ ]", "#");
    }

    @Test
    void longSentenceBreaksAtTheLastSpaceThatFits()
    {
        // 43 characters fit on a line.
        _dialog.setConversation(conversation(sentence("They are coming for my lair. I will not let them in.")));
        BufferedImage image = render();
        // Both lines are sampled over 43 cells from x 25, so the trailing blanks check that
        // nothing is drawn past the break; the blank third row shows the sentence takes exactly
        // two lines.
        assertEquals(glyphs("They are coming for my lair. I will not    "), cells(image, 25, 0, 43));
        assertEquals(glyphs("let them in.                               "), cells(image, 25, 1, 43));
        assertEquals(glyphs("                                           "), cells(image, 25, 2, 43));
    }

    @Test
    void choiceShowsThreeOptionsAndScrollsThemWithTheCursor()
    {
        // The first sentence offers three options and the second five, so both the plain list and
        // the scrolled window can be checked.
        _dialog.setConversation(load("<Sentence>Pick<Choice><Option>a</Option><Option>bb</Option><Option>ccc</Option></Choice></Sentence>"
                + "<Sentence>Pick<Choice><Option>a</Option><Option>bb</Option><Option>ccc</Option>"
                + "<Option>dddd</Option><Option>eeeee</Option></Choice></Sentence>"));
        // Two DOWN presses move the cursor from the first to the third option.
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        BufferedImage image = render();
        // Options sit at x 40 on rows 1 to 3, five cells each: a, bb and ccc in full.
        assertEquals("#    ##   ###  ", cells(image, 40, 1, 5) + cells(image, 40, 2, 5) + cells(image, 40, 3, 5));
        // The '>' marker at x 25 is drawn only on row 3, beside the third option.
        assertEquals("  #", cells(image, 25, 1, 1) + cells(image, 25, 2, 1) + cells(image, 25, 3, 1));

        // The two D presses take the dialog on to the second sentence and its five options, with
        // the cursor on the first.
        press(KeyEvent.VK_D);
        press(KeyEvent.VK_D);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        image = render();
        // The cursor on the fourth option: the third to the fifth are shown.
        assertEquals("###  #### #####", cells(image, 40, 1, 5) + cells(image, 40, 2, 5) + cells(image, 40, 3, 5));
        // The marker stays on the middle row while the window has scrolled by two.
        assertEquals(" # ", cells(image, 25, 1, 1) + cells(image, 25, 2, 1) + cells(image, 25, 3, 1));
    }
}
