/*
 * Final state of a tank: it keeps the tank still and kills it on the first update where its sprite
 * is no longer playing the animation named by TankFSM.TANK_STATE_HIT. Entering and leaving do
 * nothing.
 */
package com.aldavik.ld33.logic.states.tank;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;

import vector.Vector2D;

public class TankStateHit extends State {
    
    private FiniteStateMachine<? extends Character> _parent;

    public TankStateHit(FiniteStateMachine<? extends Character> parent) {
        super(TankFSM.TANK_STATE_HIT);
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
        // Zero desired velocity on every update, so the tank stays where it was hit until it is
        // killed.
        _parent.getOwner().setDesiredVelocity(new Vector2D());
        if(!_parent.getOwner().getSprite().isAnimationPlaying(TankFSM.TANK_STATE_HIT))
            _parent.getOwner().kill();
    }

}
