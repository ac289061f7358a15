package com.aldavik.ld33.logic.entity;

/**
 * Just a current point of player spawn on current map
 */
public class PlayerSpawnPoint extends IPointEntity {
    /**
     * A spawn point only marks a position, so it has nothing to update.
     */
    public void update(int dt) {
    }
}
