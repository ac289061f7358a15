/*
 * Freezes the player, plays the attack animation for its facing, and resolves the attack once per
 * entry. It returns to moving when that animation stops and switches to idle on exit.
 */
package com.aldavik.ld33.logic.states.player;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;

import vector.Vector2D;

public class PlayerStateAttacking extends State {
	
   private FiniteStateMachine<? extends Character> _parent;
   public Vector2D _destination;
   public Vector2D _direction;
   public Door lastEnteredDoor;
	private String _animationName;
	public PlayerStateAttacking(FiniteStateMachine<? extends Character> parent) {
		   super(PlayerFSM.PLAYER_STATE_ATTACKING);	
		   _parent = parent;
	}

	@Override
	public void onEnter() {
		_parent.getOwner().setDesiredVelocity(new Vector2D(0.0,0.0));
		// The name is kept so onStay polls exactly the animation started here, e.g. "attack_left".
		_animationName = "attack"+_parent.getOwner().getLastDirection();
		_parent.getOwner().getSprite().playAnimation(_animationName);
		((Player)_parent.getOwner()).resolveAttack();
	}

	@Override
	public void onExit() {
		// Restores the idle animation for the same facing, e.g. "idle_left", whichever state comes
		// next.
		_parent.getOwner().getSprite().playAnimation("idle"+_parent.getOwner().getLastDirection());

	}

	@Override
	public void onStay(int dt) {
		if(!_parent.getOwner().getSprite().isAnimationPlaying(_animationName)){
			_parent.changeState(PlayerFSM.PLAYER_STATE_MOVING);
		}

	}

}
