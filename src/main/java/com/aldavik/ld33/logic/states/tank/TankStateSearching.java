/*
 * Wanders a tank across the tile grid and hands over to defusing when its vision reports a mine
 * close by. The tank moves in one of four grid directions and makes a choice only while it sits
 * within a pixel of its tile's position. An open neighbouring door other than the last one taken
 * wins; otherwise a blocked next tile makes it snap to the tile and pick another random walkable
 * direction.
 */
package com.aldavik.ld33.logic.states.tank;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.EnemyTank;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;
import com.aldavik.ld33.logic.triggers.ItemTrigger;

import java.util.ArrayList;

import vector.Vector2D;

public class TankStateSearching extends State {
    
    private FiniteStateMachine<? extends Character> _parent;
    
    public Vector2D _destination;
    public Vector2D _direction;
    /**
     * Remembered so the tank does not turn back into a door it just went through; only nextToDoor
     * sets it.
     */
    public Door lastEnteredDoor;

    public TankStateSearching(FiniteStateMachine<? extends Character> parent) {
        super(TankFSM.TANK_STATE_SEARCHING);
        _parent = parent;
    }

    @Override
    public void onEnter() {
        // Snaps the tank to the nearest tile centre before picking a start direction;
        // Vector2D.ZERO equals none of the four directions, so every walkable neighbour is a
        // candidate.
        _destination = _parent.getOwner().getMap().getClosestTileCenterPosition(_parent.getOwner());
        _parent.getOwner().setPosition(_destination);
        _direction = chooseRandomNewDirection(Vector2D.ZERO);
    }

    @Override
    public void onExit() {
        
    }

    @Override
    public void onStay(int dt) {
        Character owner = _parent.getOwner();

        Vector2D currentPosition = owner.getPosition();
        Vector2D gridPosition = owner.getMap().positionToGridPosition(currentPosition);
        Vector2D gridPositionPx = owner.getMap().gridPositionToPosition(gridPosition);
        
        ItemTrigger mine = mineInRange();
        // A mine in vision but more than 25 units away changes nothing on this update, and the
        // desired velocity is left as it was.
        if(mine != null) { 
            double distance = mine.getPosition().distanceTo(currentPosition);
            if(distance <= 25) {
                currentPosition = mine.getPosition();
                _parent.getOwner().getSprite().playAnimation("defuse");
                ((EnemyTank)owner).mineToDefuse = mine;
                _parent.changeState(TankFSM.TANK_STATE_DEFUSING);
            }
        } else {
            // Choices are made only within one pixel of the tile's position on both axes; between
            // tiles the tank keeps its direction.
            if(Math.abs(currentPosition._x - gridPositionPx._x) < 1 && Math.abs(currentPosition._y - gridPositionPx._y) < 1) {
                // Doors are checked before the wall test, so an open door beside the tank
                // redirects it even when the path ahead is clear.
                Vector2D doorDirection = nextToDoor();
                if(doorDirection != null) {
                    _direction = doorDirection;
                    _destination = currentPosition.copy().add(_direction.copy().scale(128));
                } else {
                    // Blocked ahead: the tank is put exactly on the tile, then turns, with the
                    // blocked direction excluded.
                    if(!owner.getMap().isWalkable(gridPosition.copy().add(_direction))) {
                        currentPosition = _destination.copy();
                        owner.setPosition(gridPositionPx);
                        _direction = chooseRandomNewDirection(_direction);
                        _destination = currentPosition.copy().add(_direction.copy().scale(128));
                    } 
                }
            }
            // Speed is half a unit per update along the chosen direction, whatever the tile
            // decision was.
            owner.setDesiredVelocity(_direction.normalize().scale(0.5));
        }
    }
    
    /**
     * Collects walkable neighbouring tiles in the order down, up, left, right, skipping the
     * excluded direction, and picks one uniformly. With three candidates, Math.random() of 0.7
     * gives floor(2.1) = 2, the third. With no candidate, ds.get throws IndexOutOfBoundsException.
     */
    private Vector2D chooseRandomNewDirection(Vector2D excludedDirection) {
        Character owner = _parent.getOwner();
        ArrayList<Vector2D> ds = new ArrayList<Vector2D>();
        Vector2D currentPosition = owner.getPosition();
        Vector2D gridPosition = owner.getMap().positionToGridPosition(currentPosition);
        if(!excludedDirection.equals(Vector2D.DOWN)) 
            if(owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.DOWN)))
                ds.add(Vector2D.DOWN);
        if(!excludedDirection.equals(Vector2D.UP)) 
            if(owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.UP))) 
                ds.add(Vector2D.UP);
        if(!excludedDirection.equals(Vector2D.LEFT)) 
            if(owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.LEFT))) 
                ds.add(Vector2D.LEFT);
        if(!excludedDirection.equals(Vector2D.RIGHT)) 
            if(owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.RIGHT))) 
                ds.add(Vector2D.RIGHT);
        return ds.get((int) Math.floor(Math.random() * ds.size()));
    }
    
    private ItemTrigger mineInRange() {
        EnemyTank character = (EnemyTank)_parent.getOwner();
        return character.pollVision();
    }
    
    /**
     * Returns the direction of the first of the four neighbours, checked down, up, left, right,
     * that holds an open door other than lastEnteredDoor, and records that door. Returns null when
     * no neighbour qualifies.
     */
    protected Vector2D nextToDoor() {
        Character owner = _parent.getOwner();
        Door doorFound = null;
        Vector2D currentPosition = owner.getPosition();
        Vector2D gridPosition = owner.getMap().positionToGridPosition(currentPosition);
        ArrayList<Vector2D> positionsToCheck = new ArrayList<>();
        positionsToCheck.add(Vector2D.DOWN);
        positionsToCheck.add(Vector2D.UP);
        positionsToCheck.add(Vector2D.LEFT);
        positionsToCheck.add(Vector2D.RIGHT);
        for(int posIdx = 0 ; posIdx < positionsToCheck.size() ; ++posIdx) {
            Vector2D direction = positionsToCheck.get(posIdx);
            Vector2D positionChecked = gridPosition.copy().add(direction);
            doorFound = owner.getMap().getDoorInTile(positionChecked);
            if(doorFound != null && !doorFound.equals(lastEnteredDoor) && doorFound.isOpened()) {
                lastEnteredDoor = doorFound;
                return direction;
            }
        }
        return null;
    }
}
