/*
 * Patrolling enemy with the "swat" sprite, a circular collision shape and a PatrollerFSM.
 * pollVision tells the state machine's caller whether the player is seen. The player must be
 * within 130 units, within 45 degrees of the facing, and the closest thing the sight ray hits must
 * be the player's own collision box.
 */
package com.aldavik.ld33.logic.entity;

import raltanor.CollisionCircle;
import raltanor.CollisionRay;
import raltanor.CollisionResults;

import com.aldavik.ld33.logic.map.MapCollisionConstants;
import com.aldavik.ld33.logic.states.patroller.PatrollerFSM;

import sprites.SpriteManager;

import vector.Vector2D;

public class EnemyPatroller extends Enemy
{
	public EnemyPatroller()
	{
		this.VISION_DISTANCE_RELAX = 130;
		this.VISION_ANGLE_RELAX = Math.toRadians(45);

		_sprite = SpriteManager.getInstance().createSpriteInstance("swat");
		_sprite.setAnchorPoint(new Vector2D(_sprite.getFrameSizeWidth() / 2,
			_sprite.getFrameSizeHeight() / 2));

		CollisionCircle circle = new CollisionCircle();
		// Two units smaller than half the frame width, so the circle sits inside the sprite.
		circle.setRadius(_sprite.getFrameSizeWidth() / 2 - 2);
		circle.setCollisionType(MapCollisionConstants.TYPE_CHARACTER);
		circle.setCollisionWith(MapCollisionConstants.COLLISION_ENEMY, true);
		_collisionObject = circle;

		_lastDirection = "_down";
		_sprite.playAnimation("idle_down");

		_fsm = new PatrollerFSM(this);
	}

	public boolean pollVision()
	{
		boolean detected = false;

		Vector2D playerPos = new Vector2D(_parent.getPlayer().getCollisionBox().getTrueCenter());
		Vector2D visionPos = getPosition().copy();

		double distance = playerPos.distanceTo(visionPos);

		if (distance < VISION_DISTANCE_RELAX)
		{
			double visionAngle = getAngleVision();
			double angleToPlayer = playerPos.copy().substract(visionPos).angle();

			// Reduces the gap to the smaller angle between the two directions: facing 0 with the
			// player at 350 degrees gives d = 350, then 10.
			double d = Math.abs(angleToPlayer - visionAngle) % (2 * Math.PI);
			double angleDifference = (d > Math.PI) ? 2 * Math.PI - d : d;

			if (Math.abs(angleDifference) < VISION_ANGLE_RELAX)
			{
				CollisionRay ray = new CollisionRay();

				ray.startingPoint[0] = visionPos._x;
				ray.startingPoint[1] = visionPos._y;
				// The ray's direction vector carries its length, the full vision distance toward
				// the player.
				ray.direction[0] = Math.cos(angleToPlayer) * VISION_DISTANCE_RELAX;
				ray.direction[1] = Math.sin(angleToPlayer) * VISION_DISTANCE_RELAX;

				// Hitboxes do not stop this ray.
				ray.setCollisionWith(MapCollisionConstants.TYPE_HITBOX, false);

				CollisionResults colResults = _parent.getRaltaNor()
					.checkClosestCollisionRayVsWorld(ray, getCollisionBox());

				// The player counts as seen only if the nearest hit along the ray belongs to the
				// player, so walls in between block sight.
				if (colResults != null
					&& _parent.getPlayer().getCollisionBoxBelongsTo(colResults.collidingObjects[0]))
				{
					detected = true;
				}
			}

		}

		return detected;
	}

	private double getAngleVision()
	{
		// Angles follow cos and sin with y growing downward: right is 0, down is pi/2, up is
		// 3pi/2, and left (right while not looking right) is pi.
		if (_lastDirection.equals("_right"))
			return _lookRight ? 0 : Math.PI;

		if (_lastDirection.equals("_down"))
			return Math.PI / 2;

		if (_lastDirection.equals("_up"))
			return 3 * Math.PI / 2;

		return 0;
	}
}
