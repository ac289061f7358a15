package com.aldavik.ld33.graphics.hud;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.StateOfTheGame;

import conversations.Choice;
import conversations.Conversation;
import conversations.Option;
import conversations.Sentence;
import conversations.Speaker;
import conversations.dialog.IDialog;

import input.KeyInputController;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import text.TextPrinter;

import vector.Vector2D;

/**
 * Reveals the current sentence according to the display mode on each update. BUTTON1 advances the
 * dialog; UP and DOWN move the choice cursor.
 */
public class DialogBoxImpl extends IDialog {
    protected int _offset = 0;
    protected HashMap<String, DrawableInstance> _pictures = new HashMap<String, DrawableInstance>();


    public DialogBoxImpl() {
        // Inner margin in pixels, used for the text and option positions.
        _padding = 15;
    }

    public boolean init() {
        TextPrinter.init();
        return true;
    }

    @Override
    public void setConversation(Conversation conversation) {
        super.setConversation(conversation);

        Collection<Speaker> speakers = conversation.getSpeakers();
        Iterator<Speaker> speakerIt = speakers.iterator();
        while (speakerIt.hasNext()) {
            Speaker speaker = speakerIt.next();
            // A speaker whose picture yields no sprite or core gets no entry, and no portrait is
            // drawn for them. The map is not cleared, so an id seen again is overwritten.
            DrawableInstance di = SpriteManager.getInstance().createSpriteInstance(speaker._picture);
            if (di != null && di.getCore() != null) {
                _pictures.put(speaker._id, di);
            }
        }
    }

    private boolean dialogFull() {
        // Always false, so the reveal never pauses for lack of room.
        return false;
    }

    @Override
    public void update(long dt) {
        //Text update
        if (_done) {
            return;
        }

        if (!sentenceCompleted() && !dialogFull()) {
            // There is more text to print and there is room for it
            switch (_displayMode) {
                case CHARACTER:
                    // One character per update, whatever dt is.
                    _currentCharacter++;
                    break;
                case WORD:
                    // Advances past the next space, including it. Example: remaining "hello world"
                    // advances 6. With no space left, it jumps to the end of the text.
                    String text = getSentence()._text.substring(_currentCharacter);
                    int indexOfSpace = text.indexOf(" ") + 1;
                    if (indexOfSpace == 0) {
                        indexOfSpace = text.length();
                    }
                    _currentCharacter += indexOfSpace;
                    break;
                case WHOLE_WINDOW:
                    _currentCharacter = getSentence()._text.length();
                    break;
                default:
                    break;
            }
        }

        // BUTTON1: advance the dialog
        if (StateOfTheGame._input.hasPressed(KeyInputController.BUTTON1)) {
            //Let's go to the next sentence
            if (hasNext()) {
                // The first press finishes revealing the sentence and a second press moves on.
                // Scroll offset and option cursor restart for the new sentence.
                if (sentenceCompleted()) {
                    next();
                    _offset = 0;
                    _currentOption = 0;
                }
                else {
                    _currentCharacter = getSentence()._text.length();
                }
            }
            else {
                //We reached the end of the dialog
                //Check if there was a choice in this last sentence
                if (getSentence()._choice != null) {
                    // On the last sentence, the outcome is the output of the highlighted option.
                    _outcome = getSentence()._choice._options.get(_currentOption)._output;
                }
                _done = true;
            }
        }

        //Check for choices (DOWN and UP)
        if (StateOfTheGame._input.hasPressed(KeyInputController.DOWN) &&
                getSentence()._choice != null &&
                _currentOption < getSentence()._choice._options.size() - 1) {
            // Keeps the cursor within 0 and options.size() - 1.
            _currentOption++;
        }
        if (StateOfTheGame._input.hasPressed(KeyInputController.UP) &&
                getSentence()._choice != null &&
                _currentOption > 0) {
            _currentOption--;
        }
    }

    public void render(Graphics2D g) {
        //Prepare window coordinates
        int x = 10;
        int y = Config.SCREEN_HEIGHT - 70;

        Sentence sentence = getSentence();

        //Check the number of lines of the sentence
        int number_of_lines = 4;
        if (sentence._choice == null) {
            number_of_lines = 4; //Maximum number of lines in the dialog
        }
        else {
            // A sentence with a choice gets one text line, leaving room for the options below it.
            number_of_lines = 1;
        }

        //Store the graphical color
        Color bColor = g.getColor();

        //Paint the window
        g.setColor(new Color(33, 66, 99));
        // The box is 60 px tall with 10 px margins: it starts 70 px above the bottom and is
        // SCREEN_WIDTH - 20 wide.
        g.fillRect(x, y, Config.SCREEN_WIDTH - 20, 60);

        //Print the text
        print(g, sentence._text, x + _padding, y + _padding, number_of_lines);

        //And print the picture of the current speaker
        DrawableInstance di = _pictures.get(getSentence()._speaker);
        if (di != null) {
            di.setPosition(Vector2D.ZERO);
            // The view is shifted up by the portrait height from the box's top-left corner.
            di.render(g, new double[]{x, y - di.getHeight()});
        }

        if (sentence._choice != null) {
            Choice choice = sentence._choice;
            ArrayList<Option> options = choice._options;

            // The window shows options first to last, both included: at most 3 rows.
            int first = 0;
            int last = Math.min(2, options.size() - 1);
            // Scrolls the option window once there are more than 3 options. Example: 5 options
            // with cursor 3 gives last 4 and first 2.
            if (options.size() > 3 && _currentOption > 1) {
                first = _currentOption - 1;
                last = Math.min(_currentOption + 1, options.size() - 1);
                first = last - 2;
            }

            for (int i = 0; i <= (last - first); i++) {
                //The option text
                print(g, options.get(first + i)._text,
                        x + 2 * _padding,
                        y + (8 + _spacing) * (i + 1) + _padding,
                        1);

                //The '>' sign
                if (i == _currentOption - first) {
                    // The '>' marks the row whose index equals cursor minus first.
                    print(g, ">",
                            x + _padding,
                            y + (8 + _spacing) * (i + 1) + _padding,
                            1);
                }
            }
        }

        //And restore the graphics color
        g.setColor(bColor);
    }

    protected void print(Graphics2D g, String text, int dx, int dy, int number_of_lines) {
        // MAKE THE TEXT FIT IN THE GIVEN NUMBER OF LINES
        int width_text = Config.SCREEN_WIDTH - 20 - 2 * _padding;

        // Text is wrapped to the box's inner width, the screen width minus the 10 px margins and
        // both paddings.
        TextPrinter.print(g, text, dx, dy, width_text, number_of_lines);

    }
}
