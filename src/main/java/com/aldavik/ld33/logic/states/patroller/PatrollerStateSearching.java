/*
 * Moves a patroller through the tile grid. On entry it snaps to a tile centre, then walks in a
 * straight line at speed 0.5, and it only considers turning while it sits within a pixel of a cell
 * position: it prefers an open adjacent door, and otherwise picks a random walkable direction once
 * the cell ahead is blocked. Each tick it first polls the patroller's vision and switches to
 * shooting if a living player is seen. PatrollerFSM creates this state object once, so
 * lastEnteredDoor persists across visits to the state.
 */
package com.aldavik.ld33.logic.states.patroller;

import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.EnemyPatroller;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;

import java.util.ArrayList;

import vector.Vector2D;

public class PatrollerStateSearching extends State {
	
	private FiniteStateMachine<? extends Character> _parent;
    /**
     * Recomputed as 128 pixels ahead along _direction whenever the direction changes.
     */
    public Vector2D _destination;
    public Vector2D _direction;
    /**
     * The door most recently turned towards. nextToDoor skips it, so the same door is not chosen
     * again until another door has been taken.
     */
    public Door lastEnteredDoor;

	public PatrollerStateSearching(FiniteStateMachine<? extends Character> parent) {
		super(PatrollerFSM.PATROLLER_STATE_SEARCHING);
		_parent = parent;	
	}

	@Override
	public void onEnter() {
        _destination =_parent.getOwner().getMap().getClosestTileCenterPosition(_parent.getOwner()) ;
        _parent.getOwner().setPosition(_destination);
        // Vector2D.ZERO matches none of the four directions, so any walkable neighbour can be
        // picked.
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
		// gridPositionPx is the pixel position of the patroller's own cell. Turning is considered
		// only when both coordinates are within 1 px of it, e.g. (64.4, 96.7) against (64, 96).
		Vector2D gridPositionPx = owner.getMap().gridPositionToPosition(gridPosition);
	
		if (isPlayerInRange()&& !_parent.getOwner().getMap().getPlayer().isDead()){
			_parent.changeState(PatrollerFSM.PATROLLER_STATE_SHOOTING);

		}
		else{
		// If there is a door nearby and we are centered in the grid!
		if( Math.abs(currentPosition._x - gridPositionPx._x) < 1.0 
			&& Math.abs(currentPosition._y - gridPositionPx._y) < 1.0){
			// check up, down, left, right for doors
			Vector2D doorDirection = nextToDoor();
			if(doorDirection != null){
				_direction = doorDirection;
				_destination = currentPosition.copy().add(_direction.copy().scale(128));
			}
			else{
				// It stops only when the next cell along _direction is not walkable. It then snaps
				// to the cell's pixel position and picks a new direction, excluding the current
				// one.
				if(!owner.getMap().isWalkable(gridPosition.copy().add(_direction))){
					// It's time to stop and choose a new direction!
					currentPosition = _destination.copy();
					owner.setPosition(gridPositionPx);
				
					_direction = chooseRandomNewDirection(_direction);
					_destination = currentPosition.copy().add(_direction.copy().scale(128));
				}	
			}
		}

		// This runs on every non-shooting tick, centred or not, so the patroller keeps moving
		// along _direction between cells.
		owner.setDesiredVelocity(_direction.normalize().scale(0.5));
		}
	}
	
	/**
	 * Collects the walkable neighbours in the order down, up, left, right, leaves out
	 * excludedDirection, and picks one uniformly. At least one candidate must exist, since ds.get
	 * on an empty list throws.
	 */
	private Vector2D chooseRandomNewDirection(Vector2D excludedDirection) {
		Character owner = _parent.getOwner();
		ArrayList<Vector2D> ds = new ArrayList<Vector2D>();

		Vector2D currentPosition = owner.getPosition();
		Vector2D gridPosition = owner.getMap().positionToGridPosition(currentPosition);
		/*
		 * Can go down?
		 */
		if((!excludedDirection.equals(Vector2D.DOWN))&&
		   owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.DOWN))){
			ds.add(Vector2D.DOWN);
		}
		/*
		 * Can go up?
		 */
		if((!excludedDirection.equals(Vector2D.UP))&& 
				owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.UP))){
			ds.add(Vector2D.UP);
		}
		/*
		 * Can go left?
		 */
		if((!excludedDirection.equals(Vector2D.LEFT))&&
		   owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.LEFT))){
			ds.add(Vector2D.LEFT);
		}
		/*
		 * Can go right?
		 */
		if((!excludedDirection.equals(Vector2D.RIGHT))&&	   
			owner.getMap().isWalkable(gridPosition.copy().add(Vector2D.RIGHT))){
			ds.add(Vector2D.RIGHT);
		}
		
		// floor(random*size) maps [0,1) onto 0..size-1; with 3 candidates, 0.7 gives floor(2.1) =
		// 2, the third one.
		return ds.get(
				(int)Math.floor(Math.random()*ds.size())
		);
	}
	
	/**
	 * The cast holds when the parent machine is a PatrollerFSM, whose owner is an EnemyPatroller.
	 */
	private boolean isPlayerInRange( ) {
		EnemyPatroller character = (EnemyPatroller)_parent.getOwner();
		return character.pollVision();
	}

	// Retorna null si no hay puerta a la que pasar!
	protected Vector2D nextToDoor() {
		Character owner = _parent.getOwner();
		Door doorFound = null;

		Vector2D currentPosition = owner.getPosition();
		Vector2D gridPosition = owner.getMap().positionToGridPosition(currentPosition);
		Vector2D direction;
		Vector2D positionChecked;

		ArrayList<Vector2D> positionsToCheck = new ArrayList<Vector2D>();
		positionsToCheck.add(Vector2D.DOWN);
		positionsToCheck.add(Vector2D.UP);
		positionsToCheck.add(Vector2D.LEFT);
		positionsToCheck.add(Vector2D.RIGHT);
		
		// The first adjacent door, in down, up, left, right order, that is open and is not
		// lastEnteredDoor wins. It is remembered before its direction is returned.
		for(int posIdx = 0; posIdx < positionsToCheck.size(); posIdx += 1){
			direction = positionsToCheck.get(posIdx);
			positionChecked = gridPosition.copy().add(direction);
			doorFound= owner.getMap().getDoorInTile(positionChecked);
			

				if(doorFound != null){
					if(!doorFound.equals(lastEnteredDoor)){
						if(doorFound.isOpened()){
							lastEnteredDoor = doorFound;
							return direction;	
						}
					}
				}
		
		}
		
		return null;
	}

}
