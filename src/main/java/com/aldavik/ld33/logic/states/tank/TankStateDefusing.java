/*
 * Holds a tank still while it defuses the mine picked by the searching state. It counts elapsed
 * time on the tank and, once the count reaches EnemyTank.DEFUSE_TIME, removes the mine's trigger
 * from the level and goes back to searching. Entering turns off the tank's automatic animation
 * updates so the defuse animation keeps playing, and leaving turns them back on.
 */
package com.aldavik.ld33.logic.states.tank;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.EnemyTank;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;
import com.aldavik.ld33.logic.triggers.TriggerManager;

import vector.Vector2D;

public class TankStateDefusing extends State {
    
    private FiniteStateMachine<? extends Character> _parent;

    public TankStateDefusing(FiniteStateMachine<? extends Character> parent) {
        super(TankFSM.TANK_STATE_DEFUSING);
        _parent = parent;
    }

    @Override
    public void onEnter() {
        _parent.getOwner()._needsUpdateAnimation = false;
        _parent.getOwner().getSprite().playAnimation("defuse");
        ((EnemyTank)_parent.getOwner()).defuseElapsedTime = 0;
    }

    @Override
    public void onExit() {
        _parent.getOwner()._needsUpdateAnimation = true;
    }

    @Override
    public void onStay(int dt) {
        _parent.getOwner().setDesiredVelocity(new Vector2D());
        
        EnemyTank owner = (EnemyTank)_parent.getOwner();
        // The step that reaches the limit only adds dt, and removal comes on the next call: steps
        // of 16 against a limit of 40 give 16, 32 and 48, and the fourth call removes the mine.
        if(owner.defuseElapsedTime >= EnemyTank.DEFUSE_TIME) {
            TriggerManager triggerManager = TriggerManager.getInstance();
            // For an item trigger this also takes the mine item's collision box off the map, and
            // the map shares this level's trigger list, so the mine leaves it too.
            triggerManager.removeLevelTrigger(owner.getMap().name, owner.mineToDefuse);
            owner.mineToDefuse = null;
            _parent.changeState(TankFSM.TANK_STATE_SEARCHING);            
        } else {
            owner.defuseElapsedTime += dt;
        }
    }

}
