package conversations;

/**
 * One option of a choice: the text shown and the output it gives when picked.
 */
public class Option
{
    public String _text;
    public String _output;
}
