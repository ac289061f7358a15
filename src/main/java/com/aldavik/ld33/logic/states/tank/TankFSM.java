/*
 * Builds the enemy tank's state machine from three states, keyed by the name constants. Each state
 * is given this machine so it can reach the tank and switch states, and the machine starts in the
 * searching state.
 */
package com.aldavik.ld33.logic.states.tank;

import com.aldavik.ld33.logic.entity.EnemyTank;
import com.aldavik.ld33.logic.states.FiniteStateMachine;

public class TankFSM extends FiniteStateMachine<EnemyTank> {
    
    public static final String TANK_STATE_SEARCHING = "TANK_STATE_SEARCHING";
    public static final String TANK_STATE_DEFUSING = "TANK_STATE_DEFUSING";
    /**
     * The hit state also uses this value as the name of the animation it waits on.
     */
    public static final String TANK_STATE_HIT = "hit";

    public TankFSM(EnemyTank owner) {
        super(owner);
        
        addState(TANK_STATE_SEARCHING, new TankStateSearching(this));
        addState(TANK_STATE_DEFUSING, new TankStateDefusing(this));
        addState(TANK_STATE_HIT, new TankStateHit(this));
        
        _initialStateName = TANK_STATE_SEARCHING;
    }

}
