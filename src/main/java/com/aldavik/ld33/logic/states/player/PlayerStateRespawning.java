/*
 * Counts the time since respawn, blinks the sprite and holds the player still until
 * GameScreen.RESPAWN_TIME is reached, then returns to moving.
 */
package com.aldavik.ld33.logic.states.player;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;
import com.aldavik.ld33.screens.GameScreen;

import vector.Vector2D;

public class PlayerStateRespawning extends State {
	
   private FiniteStateMachine<? extends Character> _parent;
   public Vector2D _destination;
   public Vector2D _direction;
   public Door lastEnteredDoor;
	public PlayerStateRespawning(FiniteStateMachine<? extends Character> parent) {
		   super(PlayerFSM.PLAYER_STATE_RESPAWNING);	
		   _parent = parent;
	}

	@Override
	public void onEnter() {
		((Player)_parent.getOwner()).respawnElapsedTime = 0;
	}

	@Override
	public void onExit() {
		// Visibility is forced back on because the blink may end in its hidden half.
		_parent.getOwner().getSprite().setVisible(true);

	}

	@Override
	public void onStay(int dt) {
    	// The sprite is shown while the elapsed time modulo 667 is at most 333: 400 gives 400,
    	// hidden; 700 gives 33, shown.
    	Player player = ((Player)_parent.getOwner());
                    // dt is added in the same units as the 667 and RESPAWN_TIME limits.
                    player.respawnElapsedTime+=dt;
                    // blink while respawning
                    player.getSprite().setVisible(player.respawnElapsedTime % 667 <= (333) );
                    
                    // On timeout the timer is cleared and no zero velocity is set on that tick,
                    // leaving the moving state to set it.
                    if(player.respawnElapsedTime>=GameScreen.RESPAWN_TIME){
                    	_parent.changeState(PlayerFSM.PLAYER_STATE_MOVING);
                    	player.respawnElapsedTime = 0;
                        }
                    else
        		_parent.getOwner().setDesiredVelocity(new Vector2D());

	}

}
