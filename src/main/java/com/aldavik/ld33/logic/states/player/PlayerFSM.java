/*
 * Builds the player's four-state machine, starting in moving. Moving goes to attacking on BUTTON2,
 * attacking and respawning return to moving, and hit leads to respawning.
 */
package com.aldavik.ld33.logic.states.player;

import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.states.FiniteStateMachine;

public class PlayerFSM extends FiniteStateMachine<Player>{

	public static final String PLAYER_STATE_MOVING = "moving";
	/**
	 * "hit" is also the animation name that PlayerStateHit and PatrollerStateShooting wait on.
	 */
	public static final String PLAYER_STATE_HIT = "hit";
	public static final String PLAYER_STATE_ATTACKING = "attacking";
	public static final String PLAYER_STATE_RESPAWNING = "respawning";

	
	public PlayerFSM(Player owner) {
		super(owner);
		addState(PLAYER_STATE_MOVING, new PlayerStateMoving(this));
		addState(PLAYER_STATE_HIT, new PlayerStateHit(this));
		addState(PLAYER_STATE_ATTACKING, new PlayerStateAttacking(this));
		addState(PLAYER_STATE_RESPAWNING, new PlayerStateRespawning(this));

		_initialStateName = PLAYER_STATE_MOVING;
	}

}
