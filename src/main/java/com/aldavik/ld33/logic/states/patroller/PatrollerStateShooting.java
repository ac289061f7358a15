/*
 * On entry the patroller plays the attack animation for its facing, stops, hits the player at
 * once, and spawns a shooting effect just in front of itself. It then waits for the player's hit
 * animation to end before returning to searching.
 */
package com.aldavik.ld33.logic.states.patroller;

import com.aldavik.ld33.graphics.effects.ShootingEffect;
import com.aldavik.ld33.logic.entity.Character;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.map.Map;
import com.aldavik.ld33.logic.states.FiniteStateMachine;
import com.aldavik.ld33.logic.states.State;
import com.aldavik.ld33.logic.states.player.PlayerFSM;

import vector.Vector2D;

public class PatrollerStateShooting extends State {

	private FiniteStateMachine<? extends Character> _parent;

	public PatrollerStateShooting(FiniteStateMachine<? extends Character> parent) {
		super(PatrollerFSM.PATROLLER_STATE_SHOOTING);
		_parent = parent;
	}

	@Override
	public void onEnter() {
		Character owner = _parent.getOwner();
		Map map = owner.getMap();
		String lastDirection = owner.getLastDirection();
		// Facing suffixes such as "_up" are the same ones the switch below tests, so this plays
		// e.g. "attack_up".
		owner.getSprite().playAnimation("attack" + lastDirection);
		owner.setDesiredVelocity(new Vector2D());
		Player player = map.getPlayer();
		player.hit();
		 
		Vector2D pos = owner.getPosition().copy();
		// The effect is offset 5 px towards the facing side, with y growing downwards: "_up" moves
		// it to (x, y-5). Any other suffix leaves it on the patroller.
		switch(lastDirection){
		case "_up":
			pos.add(new Vector2D(0.0,-5.0));
			break;
		case "_down":
			pos.add(new Vector2D(0.0,+5.0));
			break;
		case "_left":
			pos.add(new Vector2D(-5.0,0.0));
			break;
		case "_right":
			pos.add(new Vector2D(+5.0,0.0));
			break;
		}
		ShootingEffect shootingEffect = new ShootingEffect(pos, map);
		map._effects.add(shootingEffect);
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onStay(int dt) {
		Player player = _parent.getOwner().getMap().getPlayer();
		// The player's animation, not the patroller's own, acts as the timer: searching resumes
		// once the player's "hit" animation stops.
		if (!player.getSprite().isAnimationPlaying(PlayerFSM.PLAYER_STATE_HIT)) {
			 _parent.changeState(PatrollerFSM.PATROLLER_STATE_SEARCHING);
		}

	}

}
