package utils.parser;

import java.util.HashMap;

/**
 * One object of a TMX object group. properties is null when the object has no properties element.
 */
public class TMXObject
{
    public int x, y, width, height;
    public String name, type;
    public HashMap<String, String> properties;
}
