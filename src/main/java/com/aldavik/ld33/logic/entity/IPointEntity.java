/*
 * Base for single-point map entities: setup copies the TMX object's x and y, and getPosition
 * returns them as a new vector.
 */
package com.aldavik.ld33.logic.entity;

import com.aldavik.ld33.logic.map.Map;

import utils.parser.TMXObject;

import vector.Vector2D;

public abstract class IPointEntity
{
	int x;
	int y;
	
	public void setup(TMXObject info, Map map)
	{
		x = info.x;
		y = info.y;
	}
	
	public Vector2D getPosition()
	{
		return new Vector2D(x, y);
	}

	public abstract void update(int dt);
}
