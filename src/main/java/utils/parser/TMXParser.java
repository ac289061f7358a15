/*
 * Parses the whole stream as XML once in parse(). It reads the root map's size, then walks the
 * root's direct children and turns tileset, layer and objectgroup elements into infos. These are
 * appended to one TMXMapInfo in document order, and any other child element is skipped. getMap
 * returns that same object, so its content is complete only after parse. Every number read goes
 * through intAttribute.
 */
package utils.parser;

import debug.Log;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a Tiled TMX map with CSV layer data into a TMXMapInfo.
 */
public class TMXParser
{
    private Log _log = Log.getLogger(TMXParser.class);
    private InputStream _input;
    /**
     * Created along with the parser; the layer and object group infos are built as inner instances
     * of it.
     */
    private TMXMapInfo _map = new TMXMapInfo();

    public TMXParser(InputStream input)
    {
        _input = input;
    }

    /**
     * Fills the map from the stream. A failure is logged and leaves the map partly filled.
     */
    public void parse()
    {
        try
        {
            // Any exception from here on, whether from XML, a number or a cast, jumps to the
            // catch, so the elements after the one that failed are not read.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_input).getDocumentElement();
            _map.width = intAttribute(root, "width");
            _map.height = intAttribute(root, "height");
            _map.tileWidth = intAttribute(root, "tilewidth");
            _map.tileHeight = intAttribute(root, "tileheight");

            // Only direct children: tilesets may hold object groups of their own.
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++)
            {
                Node child = children.item(i);
                // Text nodes between elements, such as whitespace, have names like #text and fall
                // to the default case.
                switch (child.getNodeName())
                {
                    case "tileset":
                        _map._tilesets.add(parseTileset((Element) child));
                        break;
                    case "layer":
                        _map._layers.add(parseLayer((Element) child));
                        break;
                    case "objectgroup":
                        _map._itemGroups.add(parseObjectGroup((Element) child));
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            _log.error("Cannot parse the map", ex);
        }
    }

    public TMXMapInfo getMap()
    {
        return _map;
    }

    private TMXMapInfo.TMXTilesetInfo parseTileset(Element element)
    {
        TMXMapInfo.TMXTilesetInfo tileset = new TMXMapInfo.TMXTilesetInfo();
        tileset.name = element.getAttribute("name");
        tileset.firstgid = intAttribute(element, "firstgid");
        tileset.tileWidth = intAttribute(element, "tilewidth");
        tileset.tileHeight = intAttribute(element, "tileheight");
        tileset.tilecount = intAttribute(element, "tilecount");
        tileset.cols = intAttribute(element, "columns");
        // Rows come from the tile count and the columns: 64 tiles in 8 columns give 8 rows. A
        // missing or zero columns attribute makes this integer division throw, which ends the
        // parse in the catch.
        tileset.rows = tileset.tilecount / tileset.cols;

        // Only the first image element under the tileset is read.
        Element image = (Element) element.getElementsByTagName("image").item(0);
        tileset.imageWidth = intAttribute(image, "width");
        tileset.imageHeight = intAttribute(image, "height");
        return tileset;
    }

    /**
     * Tiles are stored [row][col], in the order of the CSV data.
     */
    private TMXMapInfo.TMXLayerInfo parseLayer(Element element)
    {
        TMXMapInfo.TMXLayerInfo layer = _map.new TMXLayerInfo();
        layer.name = element.getAttribute("name");
        layer.width = intAttribute(element, "width");
        layer.height = intAttribute(element, "height");
        // The array is sized from the layer's own width and height, not from the map's.
        layer._tiles = new int[layer.height][layer.width];

        // Tiled's CSV puts each row on its own line, and splitting on commas with optional
        // whitespace around them also removes those line breaks. Fewer values than width * height
        // make the index run past the array, which aborts the parse.
        String[] gids = element.getElementsByTagName("data").item(0).getTextContent().trim().split("\\s*,\\s*");
        for (int row = 0; row < layer.height; row++)
        {
            // Values are laid out row by row: with width 3, row 1 col 2 reads gids[5].
            for (int col = 0; col < layer.width; col++)
            {
                // Gids of flipped tiles are unsigned 32-bit values; their flag bits are kept.
                layer._tiles[row][col] = (int) Long.parseLong(gids[row * layer.width + col]);
            }
        }
        return layer;
    }

    private TMXMapInfo.TMXObjectGroupInfo parseObjectGroup(Element element)
    {
        TMXMapInfo.TMXObjectGroupInfo group = _map.new TMXObjectGroupInfo();
        group.name = element.getAttribute("name");

        // This searches all descendants of the group, in document order.
        NodeList objects = element.getElementsByTagName("object");
        for (int i = 0; i < objects.getLength(); i++)
        {
            Element object = (Element) objects.item(i);
            TMXObject info = new TMXObject();
            info.name = object.getAttribute("name");
            info.type = object.getAttribute("type");
            info.x = intAttribute(object, "x");
            info.y = intAttribute(object, "y");
            info.width = intAttribute(object, "width");
            info.height = intAttribute(object, "height");

            // The map is created only when a properties element exists. A property name that
            // appears twice keeps the last value put.
            if (object.getElementsByTagName("properties").getLength() > 0)
            {
                info.properties = new HashMap<String, String>();
                NodeList properties = object.getElementsByTagName("property");
                for (int j = 0; j < properties.getLength(); j++)
                {
                    Element property = (Element) properties.item(j);
                    info.properties.put(property.getAttribute("name"), property.getAttribute("value"));
                }
            }
            group._objects.add(info);
        }
        return group;
    }

    /**
     * An absent attribute gives 0; decimals (Tiled writes them for unsnapped objects) are truncated.
     */
    private static int intAttribute(Element element, String name)
    {
        String value = element.getAttribute(name);
        // Example: "12.75" becomes 12 and "-0.5" becomes 0, because the cast truncates toward
        // zero.
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }
}
