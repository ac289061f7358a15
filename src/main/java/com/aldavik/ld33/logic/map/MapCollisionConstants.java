/*
 * Bit flags for body types (1, 2, 4) and the masks each body collides with: players and enemies
 * hit ground, hitboxes hit characters.
 */
package com.aldavik.ld33.logic.map;

public class MapCollisionConstants {

  public static final byte TYPE_GROUND = 1;
  public static final byte TYPE_CHARACTER = 1 << 1;
  public static final byte TYPE_HITBOX = 1 << 2;

  public static final byte COLLISION_PLAYER = TYPE_GROUND;
  public static final byte COLLISION_ENEMY = TYPE_GROUND;
  public static final byte COLLISION_HITBOX = TYPE_CHARACTER;

}
