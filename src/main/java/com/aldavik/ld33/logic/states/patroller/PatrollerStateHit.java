/*
 * Holds a hit patroller still until its "hit" animation has finished, then kills it.
 */
package com.aldavik.ld33.logic.states.patroller;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;

import vector.Vector2D;

public class PatrollerStateHit extends State {
	
   private FiniteStateMachine<? extends Character> _parent;
   public Vector2D _destination;
   public Vector2D _direction;
   public Door lastEnteredDoor;
	public PatrollerStateHit(FiniteStateMachine<? extends Character> parent) {
		   super(PatrollerFSM.PATROLLER_STATE_HIT);	
		   _parent = parent;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onStay(int dt) {
		// The velocity is zeroed on every tick rather than once, so the patroller stays still for
		// each tick spent here. The state name doubles as the animation name checked below.
		_parent.getOwner().setDesiredVelocity(new Vector2D());
		if(!_parent.getOwner().getSprite().isAnimationPlaying(PatrollerFSM.PATROLLER_STATE_HIT)){
			_parent.getOwner().kill();
		}
	}

}
