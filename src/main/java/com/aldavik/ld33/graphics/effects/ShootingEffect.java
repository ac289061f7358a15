/*
 * Plays the "shooting" animation once from the effects tileset, centred on the given point, and
 * marks itself dead in update once that animation stops playing.
 */
package com.aldavik.ld33.graphics.effects;

import com.aldavik.ld33.logic.map.Map;

import sprites.SpriteManager;

import vector.Vector2D;

public class ShootingEffect extends Effect {
    public ShootingEffect(Vector2D pos, Map map) {
        super(pos, map);
        _sprite = SpriteManager.getInstance().createSpriteInstance("tileset_effects");
        // Half the frame size as anchor centres the frame on pos.
        _sprite.setAnchorPoint(new Vector2D(_sprite.getFrameSizeWidth() / 2, _sprite.getFrameSizeHeight() / 2));
        _sprite.setPosition(pos);
        _sprite.playAnimation("shooting");
    }

    @Override
    public void update(int dt) {
        super.update(dt);
        if (!_sprite.isAnimationPlaying("shooting")) {
            setAlive(false);
        }
    }
}
