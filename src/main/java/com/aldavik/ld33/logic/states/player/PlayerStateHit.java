/*
 * Keeps the hit player still until the "hit" animation ends, then kills and resets it and moves it
 * to respawning. Leaving the state costs 10 points and adds one death.
 */
package com.aldavik.ld33.logic.states.player;

import com.aldavik.ld33.InstanceManager;
import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;

import vector.Vector2D;

public class PlayerStateHit extends State {
	
   private FiniteStateMachine<? extends Character> _parent;
   public Vector2D _destination;
   public Vector2D _direction;
   public Door lastEnteredDoor;
	public PlayerStateHit(FiniteStateMachine<? extends Character> parent) {
		   super(PlayerFSM.PLAYER_STATE_HIT);	
		   _parent = parent;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
		
		// The score falls by 10 but is clamped at 0: 4 becomes -6, then 0, while 25 becomes 15.
		InstanceManager.getInstance().getPersistenceState()._score -= 10; 
		if(InstanceManager.getInstance().getPersistenceState()._score < 0){
			InstanceManager.getInstance().getPersistenceState()._score = 0;
		}
		InstanceManager.getInstance().getPersistenceState()._deaths +=1;
	}

	@Override
	public void onStay(int dt) {
		_parent.getOwner().setDesiredVelocity(new Vector2D());
		// The idle animation is started before reset and the switch, so respawning shows the idle
		// pose for the last facing.
		if(!_parent.getOwner().getSprite().isAnimationPlaying(PlayerFSM.PLAYER_STATE_HIT)){
			_parent.getOwner().kill();
_parent.getOwner().getSprite().playAnimation("idle"+_parent.getOwner().getLastDirection());
			_parent.getOwner().reset();
			_parent.changeState(PlayerFSM.PLAYER_STATE_RESPAWNING);
		}
	}

}
