package conversations;

/**
 * One line of a conversation: its text, the id of its speaker and an optional choice.
 */
public class Sentence
{
    public String _text;
    public String _speaker;
    public Choice _choice;
}
