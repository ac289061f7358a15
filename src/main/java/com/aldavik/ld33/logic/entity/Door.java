/*
 * Door tile that switches between open, closing, closed and opening, driven by its sprite
 * animations. close registers the door's box in the map's collision world as a static obstacle at
 * once. The box is removed only in opened, once the opening animation has finished. update
 * finishes the transitions, counts time spent fully closed, and reopens the door after
 * MAX_CLOSED_TIME. Reaching the closed state broadcasts "doorHasClosed".
 */
package com.aldavik.ld33.logic.entity;

import raltanor.CollisionAABBBox;
import raltanor.RaltaNor;

import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.map.Map;

import java.awt.Graphics2D;

import sprites.SpriteManager;

import utils.messaging.MessageCenter;

import vector.Vector2D;

public class Door extends GameDrawable
{
	protected Map _mapRef;

	protected int _currentState;

	protected String _type;

	/**
	 * Time accumulated while fully closed, in dt units; reset by open.
	 */
	protected int closedTime;

	public static final int STATE_OPEN = 0;
	public static final int STATE_CLOSED = 1;
	public static final int STATE_OPENING = 2;
	public static final int STATE_CLOSING = 3;

	public static final String TYPE_HORIZONTAL = "horizontal";
	public static final String TYPE_VERTICAL = "vertical";
	
	public static final int MAX_CLOSED_TIME = 20000;

	public Door(Map map, CollisionAABBBox box, String type)
	{
		_sprite = SpriteManager.getInstance().createSpriteInstance("tileset_obstacles");
		_collisionObject = box;

		_mapRef = map;

		_currentState = STATE_OPEN;
		_type = type;
		closedTime = 0;

		// place the door where its collision box is
		double[] position = box.getPosition();
		setPosition(new Vector2D(position));

		_sprite.playAnimation("door_open_" + _type);
		// Starts in the open state with its box removed from the collision world, so a new door is
		// passable.
		opened();
	}

	@Override
	public void render(Graphics2D g, double[] cameraPosition)
	{
		_sprite.render(g, cameraPosition);
	}

	@Override
	public void update(int dt)
	{
		if (_currentState == STATE_OPENING)
		{
			// A transition completes only once its animation has stopped playing.
			if (!_sprite.isAnimationPlaying("door_opening_" + _type))
			{
				opened();
			}
		}

		if (_currentState == STATE_CLOSING)
		{
			if (!_sprite.isAnimationPlaying("door_closing_" + _type))
			{
				closed();
			}
		}

		if (isCompletelyClosed())
		{
			closedTime += dt;
		}
		
		// With dt 16, a closed door reopens after 1250 closed frames, at 20000.
		if (closedTime >= MAX_CLOSED_TIME)
		{
			open();
		}

		super.update(dt);
	}

	/**
	 * Calls made mid-transition (opening or closing) are ignored.
	 */
	public void toggle()
	{
		if (_currentState == STATE_OPEN)
			close();
		else if (_currentState == STATE_CLOSED)
			open();
	}

	public void close()
	{
		_currentState = STATE_CLOSING;
		_mapRef.getRaltaNor().addObject(_collisionObject, RaltaNor.Object_Type.ENUM_STATIC_OBJ);

		_sprite.playAnimation("door_closing_" + _type);
		_sprite.playAnimation("door_closed_" + _type);
	}

	protected void closed()
	{
		_currentState = STATE_CLOSED;
		_mapRef.getRaltaNor().addObject(_collisionObject, RaltaNor.Object_Type.ENUM_STATIC_OBJ);

		MessageCenter.getInstance().sendMessage("doorHasClosed", null);
	}

	public void open()
	{
		_currentState = STATE_OPENING;

		_sprite.playAnimation("door_opening_" + _type);
		_sprite.playAnimation("door_open_" + _type);
		closedTime = 0;
	}

	protected void opened()
	{
		_currentState = STATE_OPEN;
		_mapRef.getRaltaNor().removeObject(_collisionObject);
	}

	public boolean isClosed()
	{
		// True for the closing and opening states as well as closed.
		return _currentState != STATE_OPEN;
	}
	
	public boolean isCompletelyClosed()
	{
		return _currentState == STATE_CLOSED;
	}

	public boolean isOpened()
	{
		return _currentState == STATE_OPEN;
	}
}
