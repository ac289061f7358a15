/*
 * Plays the "explosion" animation once from the effects tileset, centred on the given point, and
 * marks itself dead in update once that animation stops playing.
 */
package com.aldavik.ld33.graphics.effects;

import com.aldavik.ld33.logic.map.Map;

import sprites.SpriteManager;

import vector.Vector2D;

public class ExplosionEffect extends Effect {
    public ExplosionEffect(Vector2D pos, Map map) {
        super(pos, map);
        _sprite = SpriteManager.getInstance().createSpriteInstance("tileset_effects");
        // Anchoring at half the frame size centres the frame on pos instead of putting its corner
        // there.
        _sprite.setAnchorPoint(new Vector2D(_sprite.getFrameSizeWidth() / 2, _sprite.getFrameSizeHeight() / 2));
        _sprite.setPosition(pos);
        _sprite.playAnimation("explosion");
    }

    @Override
    public void update(int dt) {
        super.update(dt);
        // Checked after super.update, so the same update that ends the animation also ends the
        // effect.
        if (!_sprite.isAnimationPlaying("explosion")) {
            setAlive(false);
        }
    }
}
