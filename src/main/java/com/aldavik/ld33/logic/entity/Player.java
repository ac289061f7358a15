/*
 * Controls the player character: the constructor builds its sprite, a circular body collider, a
 * hitbox of half the frame size for attacks and doors, an inventory, a PlayerFSM and a set of
 * hidden hint icons. Each update turns an action press into use of the active inventory item. It
 * then shows the open or attack hint when a door or enemy overlaps the hitbox. correctPosition
 * pushes the body out of overlaps reported by the map's collision system and then moves the hitbox
 * ahead of the player, so range queries depend on it having run. resolveAttack hits an overlapping
 * enemy and toggles an overlapping door.
 */
package com.aldavik.ld33.logic.entity;

import raltanor.CollisionAABBBox;
import raltanor.CollisionCircle;
import raltanor.CollisionObject;
import raltanor.CollisionResults;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.StateOfTheGame;
import com.aldavik.ld33.logic.items.Inventory;
import com.aldavik.ld33.logic.map.MapCollisionConstants;
import com.aldavik.ld33.logic.states.player.PlayerFSM;

import input.KeyInputController;

import java.awt.Graphics2D;
import java.util.ArrayList;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import vector.Vector2D;

public class Player extends Character {
    /**
     * Pixels/game loop iteration
     */
    public static final double VELOCITY = 100 / Config.framesPerSec;

    /**
     * Hitbox for enemy and door checks; only correctPosition moves it, keeping it 24 times the
     * last direction vector ahead of the player.
     */
    private CollisionAABBBox _attackingBox;
    private Inventory _inventory;
    public int respawnElapsedTime;

    /**
     * Sprite resource ids for the hint icons; the TIP_ constants index both this array and _tips,
     * so their order must match.
     */
    private static final String[] _tipsResources = {
            "gui_move",
            "gui_close",
            "gui_item",
            "gui_attack",
            "gui_open"
    };

    public static int TIP_MOVE = 0;
    public static int TIP_CLOSE = 1;
    public static int TIP_ITEM = 2;
    public static int TIP_ATTACK = 3;
    public static int TIP_OPEN = 4;

    private DrawableInstance[] _tips;

    public Player() {
        super();
        _sprite = SpriteManager.getInstance().createSpriteInstance("player");
        _sprite.setAnchorPoint(new Vector2D(_sprite.getFrameSizeWidth() / 2, _sprite.getFrameSizeHeight() / 2));

        _name = "player";

        // Body collider whose radius is half the frame width minus 2, so it sits just inside the
        // sprite.
        CollisionCircle circle = new CollisionCircle(this);
        circle.setRadius(_sprite.getFrameSizeWidth() / 2 - 2);
        circle.setCollisionType(MapCollisionConstants.TYPE_CHARACTER);
        circle.setCollisionWith(MapCollisionConstants.COLLISION_PLAYER, true);
        _collisionObject = circle;

        _attackingBox = new CollisionAABBBox(this);
        _attackingBox.setDimension(_sprite.getFrameSizeWidth() / 2, _sprite.getFrameSizeHeight() / 2);
        _attackingBox.setCollisionType(MapCollisionConstants.TYPE_HITBOX);

        _lastDirection = "_down";
        _sprite.playAnimation("idle" + _lastDirection);

        _inventory = new Inventory();
        _inventory.init();

        _maxHealth = 1;

        _fsm = new PlayerFSM(this);

        _tips = new DrawableInstance[_tipsResources.length];

        for (int i = 0; i < _tipsResources.length; i++) {
            DrawableInstance thisSprite = getSprite();
            String resId = _tipsResources[i];
            _tips[i] = SpriteManager.getInstance().createSpriteInstance(resId);
            // Each tip is anchored at its bottom centre and placed one player frame height above
            // the origin, because render draws tips relative to the player's position; all tips
            // start hidden.
            _tips[i].setPosition(new Vector2D(0, -thisSprite.getFrameSizeHeight()));
            _tips[i].setAnchorPoint(new Vector2D(_tips[i].getFrameSizeWidth() / 2, _tips[i].getFrameSizeHeight()));
            _tips[i].setVisible(false);
        }
    }

    public void destroy() {
        _inventory.destroy();
    }

    public void update(int dt) {
        super.update(dt);
        // An action press is handled before the hints are recomputed, and the hints are rebuilt
        // every frame from what the hitbox currently overlaps.
        boolean action = StateOfTheGame._input.hasPressed(KeyInputController.BUTTON1);

        if (action) {
            playAction();
        }

        _tips[TIP_OPEN].setVisible((getDoorInRange() != null));
        _tips[TIP_ATTACK].setVisible((getEnemyInRange() != null));

        // Re-syncs the body collider with the sprite position every frame.
        _collisionObject.setPosition(_sprite.getPosition()._x, _sprite.getPosition()._y);
    }

    public void render(Graphics2D g, double[] view) {
        super.render(g, view);

        Vector2D p = getSprite().getPosition();
        // Tip positions are relative to the player, so the player's position is added to the view
        // offset.
        double[] newView = {view[0] + p._x, view[1] + p._y};
        boolean rendered = false;

        // Walks from the highest index down and stops right after the first visible tip, so only
        // one tip is shown; when both are visible, TIP_OPEN (4) is drawn and TIP_ATTACK (3) is
        // skipped.
        for (int i = _tips.length - 1; i >= 0 && !rendered; i--) {
            rendered = _tips[i].getVisible();
            _tips[i].render(g, newView);
        }
    }

    /**
     * Uses the active item and takes one from its count; at a count of 1 the item is used, the
     * count drops to 0, and the entry is removed with the active slot left empty, so no other item
     * is selected.
     */
    public void playAction() {
        Inventory.InventoryItem activeItem = _inventory.getActiveItem();

        if (activeItem != null) {
            activeItem.item.use(this);

            activeItem.count--;

            if (activeItem.count == 0) {
                _inventory.removeItem(activeItem);
                _inventory.setActiveItem(null);
            }
        }
    }

    /**
     * Returns the first enemy in map order whose box overlaps the hitbox, or null when none does;
     * getDoorInRange does the same for doors.
     */
    public Enemy getEnemyInRange() {
        ArrayList<Enemy> enemies = getMap()._enemies;

        for ( int eneIdx = 0; eneIdx < enemies.size(); eneIdx++  ) {
            Enemy enemy = enemies.get(eneIdx);
            CollisionResults hitCheck = enemy.getCollisionBox().collidesWith(getAttackingCollisionBox());

            if (hitCheck != null) {
                return enemy;
            }
        }

        return null;
    }

    public Door getDoorInRange() {
        ArrayList<Door> doors = getMap()._doors;

        for (Door door : doors) {
            CollisionResults playerCollidesWithDoor = door.getCollisionBox().collidesWith(getAttackingCollisionBox());

            if (playerCollidesWithDoor != null) {
                return door;
            }
        }

        return null;
    }

    /**
     * One call can both hit an enemy and toggle a door when both overlap the hitbox.
     */
    public void resolveAttack() {
        Enemy enemy = getEnemyInRange();
        if (enemy != null) {
            enemy.hit();
        }

        Door door = getDoorInRange();
        if (door != null) {
            door.toggle();
        }
    }

     /**
      * On each axis, keeps only the largest push-out among all overlaps, not their sum. For
      * example, x overlaps of depth 3 with normal 1 and depth 5 with normal -1 give -3 and then
      * +5, and +5 wins.
      */
     public void correctPosition() {
        ArrayList<CollisionResults> _lastCollisions = _parent.getRaltaNor().getCollisionsWith(_collisionObject);

        Vector2D correction = new Vector2D();

        for (CollisionResults r : _lastCollisions) {
            if (r.collisionNormal[0] != 0 && Math.abs(correction._x) < Math.abs(r.collisionPenetration * r.collisionNormal[0])) {
                correction._x = -r.collisionPenetration * r.collisionNormal[0];
            }

            if (r.collisionNormal[1] != 0 && Math.abs(correction._y) < Math.abs(r.collisionPenetration * r.collisionNormal[1])) {
                correction._y = -r.collisionPenetration * r.collisionNormal[1];
            }
        }

        _sprite.getPosition().add(correction);
        _collisionObject.setPosition(_sprite.getPosition()._x, _sprite.getPosition()._y);
        // The hitbox is moved only after the body has been corrected, so it follows the final
        // position.
        Vector2D attackingObjectPos = _sprite.getPosition().copy().add(getLastDirectionAsVector2D().scale(24));
        _attackingBox.setPosition(attackingObjectPos._x, attackingObjectPos._y);
    }

    public CollisionObject getAttackingCollisionBox() {
        return _attackingBox;
    }

    public void kill() {
        super.kill();
        // After the base kill, the player is moved to the parent's spawn point.
        setPosition(_parent._playerSpawnPoint.getPosition());
    }

    public void reset() {
        super.reset();
    }

    public Inventory getInventory() {
        return _inventory;
    }

    /**
     * Show/hide action for player
     */
    public void setTipVisible(boolean visible, int tip) {
        // The tip index should be one of the TIP_ constants; any other value is outside the _tips
        // array.
        _tips[tip].setVisible(visible);
    }
}
