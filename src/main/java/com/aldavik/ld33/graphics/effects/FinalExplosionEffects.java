/*
 * Spawns ExplosionEffect instances at random offsets around a fixed point on a timer, advancing
 * and pruning them on each update and drawing the live ones; isAlive always returns true, so it
 * never ends by itself.
 */
package com.aldavik.ld33.graphics.effects;

import com.aldavik.ld33.logic.map.Map;

import java.awt.Graphics2D;
import java.util.ArrayList;

import vector.Vector2D;

public class FinalExplosionEffects extends Effect {
    /**
     * Same units as dt; public, static and non-final, so a change applies to every instance.
     */
    public static int SPAWN_TIME = 300;
    int _ttl = 0;
    Vector2D position;
    private ArrayList<ExplosionEffect> _explosions;

    public FinalExplosionEffects(Vector2D pos, Map map) {
        super(pos, map);
        _explosions = new ArrayList<ExplosionEffect>();
        position = pos;
    }

    @Override
    public void render(Graphics2D g, double[] view) {
        for (int i = _explosions.size() - 1; i >= 0; i--) {
            if (_explosions.get(i).isAlive()) {
                _explosions.get(i).render(g, view);
            }
        }
    }

    @Override
    public Vector2D getPosition() {
        return position;
    }

    @Override
    public void update(int dt) {
        // _ttl starts at 0, so the first update spawns at once; with dt 16 the next spawn follows
        // 19 updates later, since 300 - 16 * 19 is the first value at or below 0.
        if (_ttl <= 0) {
            // Each axis offset is uniform in [-32, 32).
            Vector2D rand = new Vector2D(Math.random() * 64 - 32, Math.random() * 64 - 32);
            ExplosionEffect explosion = new ExplosionEffect(getPosition().copy().add(rand), mapRef);
            _explosions.add(explosion);
            _ttl = SPAWN_TIME;
        }

        _ttl -= dt;

        // Walking backwards lets remove(i) run without skipping the next element.
        for (int i = _explosions.size() - 1; i >= 0; i--) {
            _explosions.get(i).update(dt);
            if (!_explosions.get(i).isAlive()) {
                _explosions.remove(i);
            }
        }
    }
    @Override
    public boolean isAlive() {
        return true;
    }
}
