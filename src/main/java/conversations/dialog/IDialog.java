package conversations.dialog;

import conversations.Conversation;
import conversations.Sentence;

/**
 * Walks a conversation sentence by sentence. Subclasses reveal the current sentence in update,
 * call next, and set _done (and _outcome from a choice) at the end.
 */
public abstract class IDialog
{
    /** How much text each update reveals. */
    public enum DisplayMode
    {
        CHARACTER, WORD, WHOLE_WINDOW
    }

    protected int _padding;
    protected int _spacing;
    protected int _currentOption;
    protected int _currentCharacter;
    protected boolean _done;
    protected String _outcome;
    protected DisplayMode _displayMode = DisplayMode.CHARACTER;

    private Conversation _conversation;
    private int _currentSentence;

    /**
     * Starts the conversation at its first sentence, with nothing shown and no outcome.
     */
    public void setConversation(Conversation conversation)
    {
        _conversation = conversation;
        _currentSentence = 0;
        _currentOption = 0;
        _currentCharacter = 0;
        _done = false;
        _outcome = null;
    }

    public Sentence getSentence()
    {
        return _conversation.getSentences().get(_currentSentence);
    }

    /** True once every character of the current sentence is shown. */
    public boolean sentenceCompleted()
    {
        return _currentCharacter >= getSentence()._text.length();
    }

    public boolean hasNext()
    {
        return _currentSentence < _conversation.getSentences().size() - 1;
    }

    /** Moves to the next sentence, with none of its characters shown. */
    public void next()
    {
        _currentSentence++;
        _currentCharacter = 0;
    }

    public boolean isDone()
    {
        return _done;
    }

    public abstract void update(long dt);
}
