/*
 * Turns the held direction keys into the player's desired velocity each tick and switches to
 * attacking when BUTTON2 is pressed.
 */
package com.aldavik.ld33.logic.states.player;

import com.aldavik.ld33.StateOfTheGame;
import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;

import input.KeyInputController;

import vector.Vector2D;

public class PlayerStateMoving extends State {
	
   private FiniteStateMachine<? extends Character> _parent;
   public Vector2D _destination;
   public Vector2D _direction;
   public Door lastEnteredDoor;
	public PlayerStateMoving(FiniteStateMachine<? extends Character> parent) {
		   super(PlayerFSM.PLAYER_STATE_MOVING);	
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
		Vector2D desiredVelocity = new Vector2D();
		
		boolean up, down, left, right,  action2;
		// The directions are held-key checks; the attack uses hasPressed, the press check.
		up= StateOfTheGame._input.isPressed(KeyInputController.UP);
		down= StateOfTheGame._input.isPressed(KeyInputController.DOWN);
		left= StateOfTheGame._input.isPressed(KeyInputController.LEFT);
		right= StateOfTheGame._input.isPressed(KeyInputController.RIGHT);
		action2= StateOfTheGame._input.hasPressed(KeyInputController.BUTTON2);

	
		// Each key adds one unit on its axis, so opposite keys cancel. Up plus down leaves _y at
		// 0, and up plus right gives (1, -1), with y negative upwards.
		if(up){
			desiredVelocity._y -=  1;
		}
		if(down){
			desiredVelocity._y +=  1;
		}
		if(left){
			desiredVelocity._x -=  1;
		}
		if(right){
			desiredVelocity._x +=  1;
		}

		// Normalising before scaling keeps the speed at Player.VELOCITY on diagonals too: (1, -1)
		// has length about 1.41 and becomes about (0.71, -0.71).
		desiredVelocity = desiredVelocity.normalize();
		desiredVelocity.scale(Player.VELOCITY);
		_parent.getOwner().setDesiredVelocity(desiredVelocity);

		// BUTTON2 triggers the attack
		if(action2){
			// The velocity set above is overridden when PlayerStateAttacking's onEnter sets a zero
			// velocity.
			_parent.changeState(PlayerFSM.PLAYER_STATE_ATTACKING);
		}	
	}

}
