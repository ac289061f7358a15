/*
 * Base game character that steers its velocity toward a desired velocity, moves its sprite, and is
 * pushed back out of overlaps. Each update runs the state machine (only while actions are
 * enabled), then move, then counts down invincibility, then picks a walk or idle animation from
 * the velocity and advances the sprite. correctPosition reads the collision world's results for
 * this character's collision object and applies one combined push. reset restores velocities,
 * health and flags, and resets the state machine if there is one.
 */
package com.aldavik.ld33.logic.entity;

import raltanor.CollisionObject;
import raltanor.CollisionResults;

import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.logic.states.FiniteStateMachine;

import debug.Log;

import java.awt.Graphics2D;
import java.util.ArrayList;

import sound.SoundManager;

import vector.Vector2D;

/**
 * Basic class for a game character.
 */
public class Character extends GameDrawable
{
	protected static Log _log = Log.getLogger(Character.class);

	/**
	 * Collision results from the most recent correctPosition call; null until it first runs.
	 */
	protected ArrayList<CollisionResults> _lastCollisions = null;

	/** The FSM for this guy */
	protected FiniteStateMachine _fsm;

	/** The current and the desired velocity */
	protected Vector2D _velocity = new Vector2D(0, 0);
	protected Vector2D _desiredVelocity = new Vector2D(0, 0);

	protected boolean _lookRight = true;
	protected int _health;
	protected int _maxHealth;
	
	/**
	 * When false, update skips the state machine, but the character still moves with its current
	 * desired velocity and still animates.
	 */
	private boolean _actionsEnabled;
	private boolean _isDead;

	/**
	 * Suffix of the last movement direction ("_right", "_down" or "_up"). updateAnimation builds
	 * idle animation names from it, so subclasses set it before the first idle frame.
	 */
	protected String _lastDirection;

	/** Invincibility time frames */
	protected int _invincibleTime = 0;
	public static int MAX_INVINCIBLE_TIME = 3000;

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Core interface //
	// ////////////////////////////////////////////////////////////////////////////////////////

	public void reset()
	{
		// Replaces the vectors instead of zeroing them in place, so a vector passed in through
		// setDesiredVelocity is left unchanged.
		_velocity = new Vector2D(0, 0);
		_desiredVelocity = new Vector2D(0, 0);

		if (_fsm != null)
			_fsm.reset();

		_actionsEnabled = true;

		_health = _maxHealth;
		_invincibleTime = 0;
		_isDead = false;
	}

	public void setDesiredVelocity(Vector2D desiredVelocity)
	{
		// Stored by reference, and move reads it every frame, so later changes to the passed
		// vector take effect.
		_desiredVelocity = desiredVelocity;
	}

	/**
	 * When false, update leaves the current animation alone while the sprite keeps advancing.
	 */
	public boolean _needsUpdateAnimation = true;

	/**
	 * Updates the character state, and position.
	 */
	@Override
	public void update(int dt)
	{
		super.update(dt);

		// update the state machine
		if (_fsm != null && _actionsEnabled)
		{
			_fsm.update(dt);
		}

		// possibly update the new position
		move();

		// Counts down only while non-negative, so the timer stops at its first negative value:
		// from 0 with dt 16 it ends at -16.
		if (_invincibleTime >= 0)
		{
			_invincibleTime -= dt;
		}

		// update the animation
		if (_needsUpdateAnimation)
		{
			updateAnimation();
		}
		// The sprite always advances, even when updateAnimation is skipped.
		_sprite.update(dt);
	}

	public void move()
	{
		// first update the velocity if needed
		double k = 1;

		// With k = 1, a character at rest reaches the desired velocity in one step: 0 + 2 = 2,
		// which passes the cap untouched.
		double incrementX = k * _desiredVelocity._x;
		_velocity._x += incrementX;
		double incrementY = k * _desiredVelocity._y;
		_velocity._y += incrementY;

		// cap max speed
		if (_desiredVelocity.length() == 0)
		{
			// No desired motion stops the character at once instead of letting it coast.
			_velocity = new Vector2D();
		}
		else
		{
			if (Math.abs(_velocity._x) > Math.abs(_desiredVelocity._x))
			{
				// Clamps only when the velocity overshoots in the desired direction. Reversing
				// ramps instead: from -5 toward 2 the x velocity goes -3, -1, 1, then 3, which is
				// clamped to 2.
				if (_desiredVelocity._x * _velocity._x >= 0)
					_velocity._x = _desiredVelocity._x;
			}
			if (Math.abs(_velocity._y) > Math.abs(_desiredVelocity._y))
			{
				if (_desiredVelocity._y * _velocity._y >= 0)
					_velocity._y = _desiredVelocity._y;
			}
		}

		// then add the character's velocity to get the new position
		_sprite.getPosition().add(_velocity);
		// Moves the collision shape to match the new sprite position.
		updateCBox();
	}

	public void hit()
	{
		// Health is decremented with no floor or death check here. The state machine, if present,
		// is switched to "hit".
		SoundManager.getInstance().playSample("hit1");
		_health--;

		_sprite.playAnimation("dead");
		_sprite.playAnimation("hit");

		if(_fsm != null)
			_fsm.changeState("hit");
	}
	
	public void kill()
	{
		_isDead = true;
	}

	public void correctPosition()
	{
		// For each axis, the correction is the largest opposing penetration among the results
		// where this character is the first colliding object.
		_lastCollisions = _parent.getRaltaNor().getCollisionsWith(_collisionObject);

		// now get the corresponding collisions
		Vector2D correction = new Vector2D();

		for (CollisionResults r : _lastCollisions)
		{
			if (r.collidingObjects[0].getParent() != this)
				continue;
			
			if (r.collisionNormal[0] != 0)
			{
				// X movement
				if (Math.abs(correction._x) < Math.abs(r.collisionPenetration * r.collisionNormal[0]))
				{
					// With two x hits of penetration 3 and 5 along normal x = 1, the correction
					// ends at -5, not -8.
					correction._x = -r.collisionPenetration * r.collisionNormal[0];
				}
				
				// A horizontal contact also zeroes horizontal velocity. Vertical velocity is left
				// as it is.
				_velocity._x = 0f;
			}
			if (r.collisionNormal[1] != 0)
			{
				// Y movement
				if (Math.abs(correction._y) < Math.abs(r.collisionPenetration * r.collisionNormal[1]))
				{
					correction._y = -r.collisionPenetration * r.collisionNormal[1];
				}
			}
			
			
		}

		// One combined push is applied after all results, so overlaps along the same axis are not
		// summed.
		_sprite.getPosition().add(correction);
		updateCBox();
	}

	public void updateAnimation()
	{
		String animationName;
		Vector2D add = getVelocity();

		// Horizontal motion of 0.5 or more takes priority over vertical. Left and right share
		// "walk_right", and render flips it using _lookRight.
		if (Math.abs(add._x) >= 0.5)
		{
			animationName = "walk_right";
			_lastDirection = "_right";
			_lookRight = add._x > 0;
		}
		else if (add._y >= 0.5)
		{
			animationName = "walk_down";
			_lastDirection = "_down";
		}
		else if (add._y <= -0.5)
		{
			animationName = "walk_up";
			_lastDirection = "_up";
		}
		else
		{
			// Below the threshold on both axes, the idle animation matches the last walking
			// direction, such as "idle_down".
			animationName = "idle" + _lastDirection;
		}

		// The animation is restarted only when it is not already playing, so repeated calls do not
		// reset it each frame.
		if (!_sprite.isAnimationPlaying(animationName))
			_sprite.playAnimation(animationName);
	}

	@Override
	public void render(Graphics2D g, double[] cameraPos)
	{
		// Mirrors the sprite when the character faces left.
		_sprite.render(g, cameraPos, !_lookRight);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Modifiers and stat querying //
	// ///////////////////////////////////////////////////////////////////////////

	public void enableActions()
	{
		_actionsEnabled = true;
	}

	public void disableActions()
	{
		_actionsEnabled = false;
	}

	/**
	 * Somebody might need to know who we are looking to.
	 */
	public boolean getLookRight()
	{
		return _lookRight;
	}

	public void setLookRight(boolean lookRight)
	{
		_lookRight = lookRight;
	}

	/**
	 * Gets the velocity of the character.
	 */
	public Vector2D getVelocity()
	{
		return _velocity;
	}

	public boolean getCollisionBoxBelongsTo(CollisionObject object)
	{
		return (_collisionObject == object);
	}

	public int getHealth()
	{
		return _health;
	}

	public int getMaxHealth()
	{
		return _maxHealth;
	}

	public String getLastDirection()
	{
		return _lastDirection;
	}

	public Vector2D getLastDirectionAsVector2D()
	{
		// Returns copies of the shared constants, so callers may modify the result. Any other
		// direction value yields zero.
		if (_lastDirection.equals("_down"))
			return Vector2D.UP.copy();

		if (_lastDirection.equals("_up"))
			return Vector2D.DOWN.copy();

		if (_lastDirection.equals("_right"))
			return _lookRight ? Vector2D.RIGHT.copy() : Vector2D.LEFT.copy();

		return Vector2D.ZERO.copy();
	}
	
	public boolean isDead()
	{
		return _isDead;
	}

	// /////////////////////////////////////////////////////////////////////
	// Debug purposes //
	// /////////////////////////////////////////////////////////////////////
	public String getCurrentStateName()
	{
		// Requires a non-null state machine.
		return _fsm.getCurrentStateName();
	}
}
