/*
 * Point placed on the map that asks for enemies through the message center. spawnEnemy sends
 * "taskSpawnEnemies" with this point's coordinates and the enemy type. The wait, spawn count and
 * timer fields are set by reset; update does nothing.
 */
package com.aldavik.ld33.logic.entity;

import java.util.HashMap;

import utils.messaging.MessageCenter;

import vector.Vector2D;

public class EnemySpawnPoint extends IPointEntity
{
	public static final int SPAWN_TIME = 60000;
	public static final int SPAWN_TIME_ENEMY = 2000;
	public static final int AMOUNT = 3;
	
	public static final int STATE_WAITING = 0;
	public static final int STATE_SPAWNING = 1;
	
	private int _state = STATE_WAITING;
	private int _amount = AMOUNT;
	private int _ttl = SPAWN_TIME;
	
	public EnemySpawnPoint()
	{
		reset();
	}

	@Override
	public void update(int dt)
	{
	}
	
	public final void reset()
	{
		_state = STATE_WAITING;
		_amount = AMOUNT;
		_ttl = SPAWN_TIME_ENEMY;
	}
	
	public void spawnEnemy(String type)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("where", new Vector2D(x, y));
		params.put("type", type);
		
		// A handler registered for "taskSpawnEnemies" reads the "where" and "type" keys.
		MessageCenter.getInstance().sendMessage("taskSpawnEnemies", params);
	}
}
