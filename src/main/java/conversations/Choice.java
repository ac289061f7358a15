package conversations;

import java.util.ArrayList;

/**
 * The options offered at the end of a sentence, in document order.
 */
public class Choice
{
    public ArrayList<Option> _options = new ArrayList<Option>();
}
