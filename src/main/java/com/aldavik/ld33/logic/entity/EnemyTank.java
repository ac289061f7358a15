/*
 * Heavier enemy using the "swat_tank" sprite and a TankFSM, with a shorter, narrower view of 100
 * units and 40 degrees. Instead of the player, pollVision looks for planted mines. It scans the
 * item triggers of the tank's current level and returns the trigger of a mine the tank can see.
 */
package com.aldavik.ld33.logic.entity;

import raltanor.CollisionCircle;
import raltanor.CollisionRay;
import raltanor.CollisionResults;

import com.aldavik.ld33.logic.items.PlantedMine;
import com.aldavik.ld33.logic.map.MapCollisionConstants;
import com.aldavik.ld33.logic.states.tank.TankFSM;
import com.aldavik.ld33.logic.triggers.ITrigger;
import com.aldavik.ld33.logic.triggers.ItemTrigger;
import com.aldavik.ld33.logic.triggers.TriggerManager;

import java.util.ArrayList;

import sprites.SpriteManager;

import vector.Vector2D;

public class EnemyTank extends Enemy
{	
	/**
	 * defuseElapsedTime and mineToDefuse are public so the tank's states can read and update them.
	 */
	public static int DEFUSE_TIME = 2000;
	public int defuseElapsedTime;
	public ItemTrigger mineToDefuse;
	
	public EnemyTank()
	{
		this.VISION_DISTANCE_RELAX = 100;
		this.VISION_ANGLE_RELAX = Math.toRadians(40);

		_sprite = SpriteManager.getInstance().createSpriteInstance("swat_tank");
		_sprite.setAnchorPoint(new Vector2D(_sprite.getFrameSizeWidth() / 2,
			_sprite.getFrameSizeHeight() / 2));

		CollisionCircle circle = new CollisionCircle();
		circle.setRadius(_sprite.getFrameSizeWidth() / 2 - 2);
		circle.setCollisionType(MapCollisionConstants.TYPE_CHARACTER);
		circle.setCollisionWith(MapCollisionConstants.COLLISION_ENEMY, true);
		_collisionObject = circle;

		_lastDirection = "_down";
		_sprite.playAnimation("idle_down");

		_fsm = new TankFSM(this);
	}
	
	public ItemTrigger pollVision()
	{
		ItemTrigger detectedObj = null;
		
		TriggerManager triggerManager = TriggerManager.getInstance();
		// Triggers are looked up by the name of the map the tank is on.
		ArrayList<ITrigger> triggers = triggerManager.getTriggersByLevel(this.getMap().name);
		for (int triggerIdx = 0; triggerIdx < triggers.size(); ++triggerIdx)
		{
			ITrigger trigger = triggers.get(triggerIdx);
			if (trigger instanceof ItemTrigger)
			{
				// Only item triggers whose item is a PlantedMine are tested. All other triggers
				// are skipped.
				if (((ItemTrigger)trigger).item instanceof PlantedMine)
				{
					PlantedMine mine = (PlantedMine) ((ItemTrigger) trigger).item;
					
					Vector2D minePos = new Vector2D(mine.getCollisionBox().getTrueCenter());
					Vector2D visionPos = getPosition().copy();

					double distance = minePos.distanceTo(visionPos);

					if (distance < VISION_DISTANCE_RELAX)
					{
						double visionAngle = getAngleVision();
						double angleToMine = minePos.copy().substract(visionPos).angle();

						// Same angle reduction as the patroller: a gap of 350 degrees counts as
						// 10.
						double d = Math.abs(angleToMine - visionAngle) % (2 * Math.PI);
						double angleDifference = (d > Math.PI) ? 2 * Math.PI - d : d;

						if (Math.abs(angleDifference) < VISION_ANGLE_RELAX)
						{
							CollisionRay ray = new CollisionRay();

							ray.startingPoint[0] = visionPos._x;
							ray.startingPoint[1] = visionPos._y;
							ray.direction[0] = Math.cos(angleToMine) * VISION_DISTANCE_RELAX;
							ray.direction[1] = Math.sin(angleToMine) * VISION_DISTANCE_RELAX;

							// Unlike the patroller's ray, this one keeps its default collision
							// settings.
							CollisionResults colResults = _parent.getRaltaNor()
								.checkClosestCollisionRayVsWorld(ray,
									getCollisionBox());

							// The mine counts as seen only if its own collision box is the nearest
							// hit, so obstacles in between hide it.
							if (colResults != null
								&& mine.getCollisionBox() ==(colResults.collidingObjects[0]))
							{
								// The loop does not stop here, so with several visible mines the
								// one latest in the trigger list is returned.
								detectedObj = (ItemTrigger) trigger;
							}
						}

					}
				}
			}
		}
		return detectedObj;
	}

	private double getAngleVision()
	{
		// Same facing-to-angle mapping as the patroller: right 0 or pi by _lookRight, down pi/2,
		// up 3pi/2.
		if (_lastDirection.equals("_right"))
			return _lookRight ? 0 : Math.PI;

		if (_lastDirection.equals("_down"))
			return Math.PI / 2;

		if (_lastDirection.equals("_up"))
			return 3 * Math.PI / 2;

		return 0;
	}
}
