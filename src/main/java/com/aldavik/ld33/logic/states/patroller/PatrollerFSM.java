/*
 * Wires the three patroller states into one machine owned by an EnemyPatroller and starts it in
 * searching. Searching hands off to shooting when a living player is seen, and shooting returns to
 * searching.
 */
package com.aldavik.ld33.logic.states.patroller;

import com.aldavik.ld33.logic.entity.EnemyPatroller;
import com.aldavik.ld33.logic.states.FiniteStateMachine;

public class PatrollerFSM extends FiniteStateMachine<EnemyPatroller>{

	public static final String PATROLLER_STATE_SEARCHING = "PATROLLER_STATE_SEARCHING";
	public static final String PATROLLER_STATE_SHOOTING = "PATROLLER_STATE_SHOOTING";
	/**
	 * This name is also the sprite animation that PatrollerStateHit waits on, so the two must
	 * match.
	 */
	public static final String PATROLLER_STATE_HIT = "hit";

	
	public PatrollerFSM(EnemyPatroller owner) {
		super(owner);
		addState(PATROLLER_STATE_SEARCHING, new PatrollerStateSearching(this));
		addState(PATROLLER_STATE_SHOOTING, new PatrollerStateShooting(this));
		addState(PATROLLER_STATE_HIT, new PatrollerStateHit(this));

		_initialStateName = PATROLLER_STATE_SEARCHING;
	}

}
