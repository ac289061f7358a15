package conversations;

/**
 * Someone who talks in a conversation. Fields are set from the XML attributes id and picture;
 * the picture is a sprite name.
 */
public class Speaker
{
    public String _id;
    public String _picture;
}
