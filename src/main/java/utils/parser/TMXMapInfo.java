/*
 * Holds a parsed tile map: its size in tiles, its tile size, and lists of tilesets, tile layers
 * and object groups, all in public fields that other code fills. getTiles hands out a copy of one
 * layer's grid.
 */
package utils.parser;

import debug.Log;

import java.util.ArrayList;

public class TMXMapInfo {

	public static class TMXTilesetInfo {
		public String source;
		public String name;
		public int tileWidth, tileHeight;
		public int spacing = 0, margin = 0, firstgid = 0;
		public int tilecount;
		public int imageWidth, imageHeight;

		public int cols, rows;
	}

	/**
	 * This is an inner class, not static, so each instance needs an enclosing TMXMapInfo.
	 */
	public class TMXLayerInfo {
		String name;
		int width, height;

		public int[][] _tiles;
		int depth;
	}

	public class TMXObjectGroupInfo {
		public String name;
		public int depth;
		public ArrayList<TMXObject> _objects = new ArrayList<TMXObject>();
	}

	Log log = Log.getLogger(TMXMapInfo.class);
	public int width, height;
	public int tileWidth, tileHeight;
	public ArrayList<TMXObjectGroupInfo> _itemGroups = new ArrayList<TMXObjectGroupInfo>();
	public ArrayList<TMXTilesetInfo> _tilesets = new ArrayList<TMXTilesetInfo>();
	public ArrayList<TMXLayerInfo> _layers = new ArrayList<TMXLayerInfo>();

	/**
	 * The copy is indexed [x][y] and sized width by height, so the layer index must exist and its
	 * grid must be at least that large, or get or arraycopy throws. Writing to the copy leaves the
	 * layer unchanged.
	 */
	public int[][] getTiles(int layer) {
		int[][] copy = new int[width][height];
		for (int i = 0; i < copy.length; i++) {
			System.arraycopy(_layers.get(layer)._tiles[i], 0, copy[i], 0, copy[i].length);
		}
		return copy;
	}

}
