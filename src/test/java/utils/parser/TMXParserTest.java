/*
 * Parses one in-memory TMX map and checks what TMXParser keeps. That covers map and tileset sizes,
 * the rows derived from tile count and columns, tile gids in a row-then-column array with their
 * flag bits intact, and only the object groups that sit directly under the map. Each test parses
 * afresh, calling parse before getMap.
 */
package utils.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TMXParserTest
{
    /**
     * The object group named shape sits inside the tileset and must not count among the map's
     * groups; 2147483649 is 2^31 + 1, gid 1 with the top bit set, which TMX uses as the
     * horizontal-flip flag.
     */
    private static final String TMX =
        "<map width=\"3\" height=\"2\" tilewidth=\"32\" tileheight=\"16\">"
        + "<tileset firstgid=\"1\" name=\"tiles\" tilewidth=\"32\" tileheight=\"16\" tilecount=\"8\" columns=\"4\">"
        + "<image source=\"t.png\" width=\"128\" height=\"32\"/>"
        + "<tile id=\"0\"><objectgroup name=\"shape\"/></tile>"
        + "</tileset>"
        + "<layer name=\"walls\" width=\"3\" height=\"2\"><data encoding=\"csv\">\n1,2,3,\n4,5,2147483649\n</data></layer>"
        + "<objectgroup name=\"points\">"
        + "<object name=\"p\" type=\"playerSpawn\" x=\"40.5\" y=\"8\"/>"
        + "</objectgroup>"
        + "<objectgroup name=\"triggers\">"
        + "<object name=\"m\" type=\"item\" x=\"1\" y=\"2\" width=\"3\" height=\"4\">"
        + "<properties><property name=\"type\" value=\"mine\"/></properties></object>"
        + "</objectgroup>"
        + "</map>";

    private static TMXMapInfo parse()
    {
        TMXParser parser = new TMXParser(new ByteArrayInputStream(TMX.getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        return parser.getMap();
    }

    @Test
    void readsMapAndTilesetSizes()
    {
        TMXMapInfo map = parse();
        assertEquals(3, map.width);
        assertEquals(2, map.height);
        assertEquals(32, map.tileWidth);
        assertEquals(16, map.tileHeight);

        TMXMapInfo.TMXTilesetInfo tileset = map._tilesets.get(0);
        assertEquals("tiles", tileset.name);
        assertEquals(1, tileset.firstgid);
        assertEquals(8, tileset.tilecount);
        assertEquals(4, tileset.cols);
        // Rows come from 8 tiles over 4 columns, matching the 32 px image height over 16 px tiles.
        assertEquals(2, tileset.rows);
        assertEquals(128, tileset.imageWidth);
        assertEquals(32, tileset.imageHeight);
    }

    @Test
    void storesTilesByRowThenColumnKeepingFlipFlags()
    {
        int[][] tiles = parse()._layers.get(0)._tiles;
        assertEquals(2, tiles.length);
        // The first index is the row: row 0, column 2 holds the third CSV value.
        assertEquals(3, tiles[0][2]);
        assertEquals(4, tiles[1][0]);
        // The raw gid is kept as an int, so the set top bit makes the value negative.
        assertEquals(0x80000001, tiles[1][2]);
    }

    @Test
    void readsOnlyTheMapObjectGroupsAndTheirObjects()
    {
        TMXMapInfo map = parse();
        // Two groups, points and triggers, in file order; the tileset's shape group is skipped.
        assertEquals(2, map._itemGroups.size());
        assertEquals("points", map._itemGroups.get(0).name);

        TMXObject point = map._itemGroups.get(0)._objects.get(0);
        assertEquals("playerSpawn", point.type);
        // x 40.5 is stored as the whole number 40.
        assertEquals(40, point.x);
        assertEquals(8, point.y);
        // An object without a properties element has properties left null, not empty.
        assertNull(point.properties);

        TMXObject item = map._itemGroups.get(1)._objects.get(0);
        assertEquals("m", item.name);
        assertEquals(3, item.width);
        assertEquals(4, item.height);
        // The property named type is kept apart from the object's type attribute, which is item.
        assertEquals("mine", item.properties.get("type"));
    }
}
