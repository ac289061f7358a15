/*
 * Builds and runs one playable level from a parsed tile map: the constructor wires the player, the
 * tileset sprites, the camera, the collision world and the named cinematics, and init() then turns
 * non-empty tiles into static collision boxes, a walkability grid and doors, and loads point
 * entities from the "points" object group. Each frame update() advances the current cinematic,
 * then, unless paused, the player, enemies, doors, triggers, spawn points, collision world and
 * swarm manager. render() draws tiles, triggers, doors, y-sorted characters and effects with the
 * camera offset. Cross-system events arrive through the message center as task names handled in
 * notify().
 */
package com.aldavik.ld33.logic.map;

import raltanor.CollisionAABBBox;
import raltanor.RaltaNor;

import com.aldavik.ld33.Config;
import com.aldavik.ld33.InstanceManager;
import com.aldavik.ld33.base.GameDrawable;
import com.aldavik.ld33.graphics.effects.Effect;
import com.aldavik.ld33.graphics.effects.FinalExplosionEffects;
import com.aldavik.ld33.logic.entity.Door;
import com.aldavik.ld33.logic.entity.Enemy;
import com.aldavik.ld33.logic.entity.EnemyPatroller;
import com.aldavik.ld33.logic.entity.EnemySpawnPoint;
import com.aldavik.ld33.logic.entity.EnemyTank;
import com.aldavik.ld33.logic.entity.FinalExplosionPoint;
import com.aldavik.ld33.logic.entity.IPointEntity;
import com.aldavik.ld33.logic.entity.Player;
import com.aldavik.ld33.logic.entity.PlayerSpawnPoint;
import com.aldavik.ld33.logic.triggers.ISpatialTrigger;
import com.aldavik.ld33.logic.triggers.ITrigger;
import com.aldavik.ld33.logic.triggers.ItemTrigger;

import debug.Log;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.messaging.ISubscriber;
import utils.messaging.MessageCenter;
import utils.parser.TMXMapInfo;
import utils.parser.TMXObject;
import utils.string.StringUtils;

import vector.Vector2D;

public class Map implements ISubscriber {
	Log log = Log.getLogger(Map.class);
	
	Camera _camera;
	Player _player;

	public String name;
	
	// Map description fields
	public TMXMapInfo mapInfo = null;
	private final RaltaNor _raltaNor;
	/**
	 * Indexed [column][row], i.e. [x][y], sized width by height; 1 marks a solid tile and 0 an
	 * open one, and door tiles stay 0 so their state is decided by the Door instead.
	 */
	private byte[][] _logicMap;
	
	// References to loaded tilesets
	ArrayList<DrawableInstance> tilesetsSpritesRef;
	
	/**
	 * Dereferenced by render() and updateTriggers() but never assigned in this class, so it must
	 * be set before either runs.
	 */
	public ArrayList<ITrigger> mapTriggersRef;
	
	// Game entities
	public PlayerSpawnPoint _playerSpawnPoint;
	public FinalExplosionPoint _finalExplosionPoint;
	public ArrayList<EnemySpawnPoint> _enemySpawnPoints;
	public ArrayList<Enemy> _enemies;
	public ArrayList<Door> _doors;
	public ArrayList<Effect> _effects;
	
	// Cinematics
	private HashMap<String, MapCinematic> _cinematics = new HashMap<String, MapCinematic>();
	/**
	 * Ids of cinematics started since init(); playCinematic() skips any id in here, so each
	 * cinematic plays at most once per run.
	 */
	private ArrayList<String> _alreadyPlayedCinematics = new ArrayList<String>();
	MapCinematic _currentCinematic;
	
	// Special tiles (override tmx map)
	public static final int TILE_HORIZONTAL_DOOR = 38 * 2;
	public static final int TILE_VERTICAL_DOOR = 23 * 4;
	
	//Game info
	public SwarmManager _swarmManager;
	public int totalTime = 0;
	
	// Flags
	private boolean _isPaused;
	
	public RaltaNor getRaltaNor() {
		return _raltaNor;
	}
	
	/**
	 * Load map
	 * @param name String map name
	 * @param mapInfo parsed map description
	 * @param player the player
	 */
	public Map(String name, TMXMapInfo mapInfo, Player player) {
		
		_player = player;
		// Back-reference set first so the player can query this map during later setup.
		_player.setMap(this);
		
		// Store map name
		this.name = name;
		this.mapInfo = mapInfo;
		
		// Grab references to tilesets
		tilesetsSpritesRef = new ArrayList<DrawableInstance>();
		for(int tilesetNumber = 0; tilesetNumber < mapInfo._tilesets.size(); tilesetNumber++) {

			// Sprites are looked up by tileset name, and the list keeps the same order as
			// mapInfo._tilesets so getTilesetIndex() results index both lists.
			DrawableInstance tilesetRef = SpriteManager.getInstance().createSpriteInstance(mapInfo._tilesets.get(tilesetNumber).name);
			tilesetsSpritesRef.add(tilesetRef);
		}
		
		// Setup Camera
		_camera = new Camera(this);
		_camera.setDimension(Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);

		_raltaNor = new RaltaNor();
		
		// The player's body and attack boxes are registered as moving objects so the collision
		// world resolves them against static tiles.
		_raltaNor.addObject(_player.getCollisionBox(), RaltaNor.Object_Type.ENUM_MOVING_OBJ);
		_raltaNor.addObject(_player.getAttackingCollisionBox(), RaltaNor.Object_Type.ENUM_MOVING_OBJ);
		
		_logicMap = new byte[mapInfo.width][mapInfo.height];
		_enemies = new ArrayList<Enemy>();
		_doors = new ArrayList<>();
		_effects = new ArrayList<>();
		_enemySpawnPoints = new ArrayList<>();
		
		// Cinematics
		_alreadyPlayedCinematics.clear();
		_cinematics.clear();
		_cinematics.put("CinematicIntro", new MapCinematicIntro(this));
		_cinematics.put("CinematicTheyveGotTheMaps", new MapCinematicTheyveGotTheMaps(this));
		_cinematics.put("CinematicDoorsClosedFirst", new MapCinematicDoorsClosedFirst(this));
		_cinematics.put("CinematicMapCinematicLose", new MapCinematicLose(this));
		_cinematics.put("CinematicMapCinematicWin", new MapCinematicWin(this));
		
		_swarmManager = new SwarmManager();
		
	
	}

	public void init() {
		// Fill the logical map
		for(int layerNum = 0; layerNum < mapInfo._layers.size(); layerNum++) {
			TMXMapInfo.TMXLayerInfo layer = mapInfo._layers.get(layerNum);
			for(int layerRowIndex = 0; layerRowIndex < layer._tiles.length; layerRowIndex++) {
				int[] layerCol = layer._tiles[layerRowIndex];
				for(int layerColIndex=0; layerColIndex < layerCol.length; layerColIndex++) {
					int tile = layerCol[layerColIndex];
					
					if(tile!=0) {
						int flags8 = 0;
						// For ids below 255 this is 0 and the tile is processed; e.g. tile 76
						// gives 77 / 256 = 0, while tile 300 gives 1 and is skipped entirely.
						int flags16 = (tile + 1) / 256;
						
						// Only tiles without flag bits are handled
						if(flags16 == flags8) {
							// Setup collision AABBox
							CollisionAABBBox tileBox = new CollisionAABBBox();
							tileBox.setDimension(mapInfo.tileWidth, mapInfo.tileHeight);
							// Position is the tile's top-left corner and the offset of half a tile
							// moves the box's reference to the tile centre; e.g. 32 px tiles at
							// column 2, row 1 give position (64, 32), offset (16, 16).
							tileBox.setPosition(layerColIndex * mapInfo.tileWidth, layerRowIndex * mapInfo.tileHeight);
							tileBox.setOffset(mapInfo.tileWidth/2, mapInfo.tileHeight/2);
							tileBox.setCollisionType(MapCollisionConstants.TYPE_GROUND);
							
							// Store it in the collision world (as static object)
							_raltaNor.addObject(tileBox, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
							
							// Is this a special tile?
							if(!isDoorTile(tile)) {
								
								// Standard tile
								_logicMap[layerColIndex][layerRowIndex] = 1;
								
							} else {
								
								// Any door tile that is not the horizontal id is the vertical id,
								// since isDoorTile() admits only those two values.
								String type =
										(tile == TILE_HORIZONTAL_DOOR) ?
											"horizontal" :
											"vertical";
								
								// Create door logic
								Door door = new Door(this, tileBox, type);
								_doors.add(door);
							}
						}
					}
				}
			}
		}
		
		// Load point entities from collision group defined in Tiled map editor
		loadPointEntities();
		
		// Runs after every tile box and point entity is added, so the collision world sees the
		// complete static scene.
		_raltaNor.parseScene();
		
		// Requires the map to contain a playerSpawn point; without one _playerSpawnPoint is still
		// null here.
		_player.setPosition(_playerSpawnPoint.getPosition());
		_player.reset();
		_player.enableActions();
		
	MessageCenter.getInstance().subscribe(this);

		
		// Start intro cinematic
		_alreadyPlayedCinematics.clear();
		// The intro is started after clearing the played list, so re-running init() plays it
		// again.
		playCinematic("CinematicIntro");
		
		// Start waves
		_swarmManager.init();
		
		totalTime = 0;
	}
	
	public void destroy() {
		MessageCenter.getInstance().unsubscribe(this);
		
		// Empties the collision world, but the map must not be updated or rendered afterwards
		// because _logicMap becomes null.
		_raltaNor.cleanWorld();
		
		_enemies.clear();
		_doors.clear();
		
		_logicMap = null;
		
	}

	/**
	 * Render map
	 * @param g Graphics2D graphics context
	 */
	public void render(Graphics2D g) {
		// Only the first two entries are used, as the x and y screen offset added to every world
		// position.
		double[] view = _camera.getViewMatrix();

		// Draw layers (standard)
		for(int layerNum = 0; layerNum < mapInfo._layers.size(); layerNum++) {
			TMXMapInfo.TMXLayerInfo layer = mapInfo._layers.get(layerNum);
			for(int layerRowIndex = 0; layerRowIndex < layer._tiles.length; layerRowIndex++) {
				int[] layerCol = layer._tiles[layerRowIndex];
				for(int layerColIndex=0; layerColIndex < layerCol.length; layerColIndex++) {
					int tile = layerCol[layerColIndex];
					
					if(tile!=0 && !isDoorTile(tile)) {
						// Calculate tile index, row an coll based on tileset information
						int tilesetIndex = getTilesetIndex(tile);
						TMXMapInfo.TMXTilesetInfo tileset = mapInfo._tilesets.get(tilesetIndex);
						DrawableInstance spriteSheet = tilesetsSpritesRef.get(tilesetIndex);
						// Worked example: firstgid 1, 8 columns, tile 12 gives local index 11, so
						// column 11 % 8 = 3 and row 11 / 8 = 1 in the sheet.
						int tilesetTileIndex = tile - tileset.firstgid;
						int tilesetCol = tilesetTileIndex % tileset.cols;
						int tilesetRow = tilesetTileIndex / tileset.cols;
		
						// Draw tile using indexes derived from tileset information
						if(tile != 0) {
							// Destination rectangle on screen is the tile's grid cell shifted by
							// the camera; the source rectangle below cuts the matching cell from
							// the tileset texture.
							int startX = layerColIndex * mapInfo.tileWidth + ((int)view[0]);
							int startY = layerRowIndex * mapInfo.tileHeight + ((int)view[1]);
							int finalX = startX + mapInfo.tileWidth;
							int finalY = startY + mapInfo.tileHeight;
							int offsetStartX = tilesetCol * mapInfo.tileWidth;
							int offsetStartY = tilesetRow * mapInfo.tileHeight;
							int offsetFinalX = offsetStartX + mapInfo.tileWidth;
							int offsetFinalY = offsetStartY + mapInfo.tileHeight;
							g.drawImage(spriteSheet.getCore().getTexture(),
									// Output rectangle (x1, y1, x2, y2)
									startX, startY, finalX, finalY,
									// Input Rectangle (x1, y1, x2, y2)
									offsetStartX, offsetStartY, offsetFinalX, offsetFinalY, null);
						}
					}
				}
			}
		}
		
		// Render triggers
		for (int triggerIdx = 0; triggerIdx < mapTriggersRef.size(); triggerIdx++) {
			ITrigger trigger = mapTriggersRef.get(triggerIdx);
			
			trigger.render(g, view);
		}
		
		// Draw doors
		for (int doorIdx = 0; doorIdx < _doors.size(); doorIdx++) {
			_doors.get(doorIdx).render(g, view);
		}
			
		
		// Sort entities accoring their position (y)
		ArrayList<com.aldavik.ld33.logic.entity.Character> characters = new ArrayList<>();
		for (int enemyIdx = 0; enemyIdx < _enemies.size(); enemyIdx++) {
			com.aldavik.ld33.logic.entity.Character enemyChar = _enemies.get(enemyIdx);
			int insertIdx = 0;
			double currentCharY = enemyChar.getPosition()._y;
			
			while (
					insertIdx < characters.size() &&
					characters.get(insertIdx).getPosition()._y <
					currentCharY)
				insertIdx++;
			
			characters.add(insertIdx, enemyChar);
		}
		
		// The player is inserted the same way, landing before any enemy with an equal y and so
		// drawn behind it.
		int playerInsertIdx = 0;
		double playerY = _player.getPosition()._y;
		while (
				playerInsertIdx < characters.size() &&
				characters.get(playerInsertIdx).getPosition()._y <
				playerY)
			playerInsertIdx++;
		
		characters.add(playerInsertIdx, _player);
		
		// Draw entities
		for (int characterIdx = 0; characterIdx < characters.size(); characterIdx++) {
			characters.get(characterIdx).render(g, view);
		}
		
		// Draw effects
		for (int fxIdx = 0; fxIdx < _effects.size(); fxIdx++) {
			_effects.get(fxIdx).render(g, view);
		}
	}
	
	/**
	 * Return the current tileset's index based on tile number
	 * @param tile
	 * @return int index
	 */
	protected int getTilesetIndex(int tile) {
		for(int tilesetIndex = 0; tilesetIndex < mapInfo._tilesets.size(); tilesetIndex++) {
			TMXMapInfo.TMXTilesetInfo tilesetInfo = mapInfo._tilesets.get(tilesetIndex);
			// A tileset covers ids firstgid through firstgid + tilecount - 1; the first tileset
			// whose range contains the id wins, and -1 is returned when none does.
			if(tilesetInfo.firstgid <= tile && tile <= (tilesetInfo.firstgid + tilesetInfo.tilecount - 1))
				return tilesetIndex;
		}
		
		return -1;
	}
	
	/**
	 * Update the state of map
	 * @param dt Time interval of last step
	 */
	public void update(int dt) {
		// The cinematic advances even while gameplay is paused, which lets a cinematic pause the
		// map and later resume it.
		if (_currentCinematic != null) {
			_currentCinematic.update();
			
			if (_currentCinematic.isOver())
				_currentCinematic = null;
		}
		
		if (!_isPaused) {
			// Update player
			_player.update(dt);
			
			// Update enemies
			updateEnemies(dt);
			
			// Update doors
			updateDoors(dt);
			
			// Trigger update
			updateTriggers(dt);
			
			// Entity update
			updateEntities(dt);
			
			// Update collision world
			_raltaNor.update();
			
			// Callbacks after collision step
			_player.correctPosition();
			
			// Update SwarmManager
			_swarmManager.update(dt);
			
			// Update time
			totalTime += dt;
		}
		
		// Update effects
		updateEffects(dt);
		
		// Update Camera
		_camera.update(dt);
		
		// Check end level conditions (good/bad)
		if (_swarmManager.currentSwarm() >= _swarmManager.totalSwarms() && _enemies.size() == 0) {
			InstanceManager.getInstance().getPersistenceState().setWon(true);
			playCinematic("CinematicMapCinematicWin");
		}
	}
	
	private void updateEnemies(int dt) {
		// Iterates backwards so removing a dead enemy does not shift the indexes still to be
		// visited.
		for (int enemyIdx = _enemies.size() - 1; enemyIdx >= 0; enemyIdx--) {
			Enemy enemy = _enemies.get(enemyIdx);
			
			if (enemy.isDead()) {
				// The collision box is removed before the enemy is dropped, and each removal adds
				// 50 to the persistent score.
				getRaltaNor().removeObject(enemy.getCollisionBox());
				_enemies.remove(enemy);
				
				// Add points
				InstanceManager.getInstance().getPersistenceState()._score += 50;
			} else {
				enemy.update(dt);
			}
		}
	}
	
	private void updateDoors(int dt) {
		for (int doorIdx = 0; doorIdx < _doors.size(); doorIdx++) {
			_doors.get(doorIdx).update(dt);
		}
	}
	
	private void updateEffects(int dt) {
		// Backwards, as in updateEnemies, so removing a dead effect does not skip the next one.
		for (int fxIdx = _effects.size() - 1; fxIdx >= 0; fxIdx--) {
			Effect effect = _effects.get(fxIdx);
			
			if (effect.isAlive())
				effect.update(dt);
			else
				_effects.remove(effect);
		}
	}
	
	public void updateTriggers(int dt) {
		for (int triggerIdx = 0; triggerIdx < mapTriggersRef.size(); triggerIdx++) {
			ITrigger trigger = mapTriggersRef.get(triggerIdx);
			
			if (trigger.isAlive()) {
				// Spatial triggers are tested against the player and every live enemy; item
				// triggers also tick their item, and a trigger can be both.
				if (ISpatialTrigger.class.isAssignableFrom(trigger.getClass())) {
					((ISpatialTrigger)trigger).updateGameObject(_player);
					
					for (int enemyIdx = 0; enemyIdx < _enemies.size(); enemyIdx++) {
						GameDrawable enemy = _enemies.get(enemyIdx);
						((ISpatialTrigger)trigger).updateGameObject(enemy);
					}
				}
				
				if (trigger instanceof ItemTrigger)
					((ItemTrigger)trigger).getItem().update(dt);
			}
		}
	}
	
	private void updateEntities(int dt) {
		if (_playerSpawnPoint != null)
			_playerSpawnPoint.update(dt);
		
		for (int i = 0; i < _enemySpawnPoints.size(); i++)
			_enemySpawnPoints.get(i).update(dt);
	}
	
	public Player getPlayer() {
		return _player;
	}

	public Camera getCurrentCamera() {
		return _camera;
	}

	public int getLogicMapW() {
		// Width in tiles, because the first index of _logicMap is x.
		return _logicMap.length;
	}
	public int getLogicMapH() {
		// Assumes at least one column; reads the row count from column 0.
		return _logicMap[0].length;
	}
	
	public int getTileWidth() {
		return mapInfo.tileWidth;
	}
	public int getTileHeight() {
		return mapInfo.tileHeight;
	}
	
	public int getWidth(){
		// Map size in pixels taken from layer 0, where the outer array is rows and each inner
		// array is one row's columns.
		return (mapInfo.tileWidth * mapInfo._layers.get(0)._tiles[0].length);
	}
	public int getHeight(){
		return (mapInfo.tileHeight * mapInfo._layers.get(0)._tiles.length);
	}

	public Vector2D getClosestTileCenterPosition(GameDrawable object) {
		// Example with 32 px tiles: x = 70 gives floor(2.19) = 2, so the centre returned is 2.5 *
		// 32 = 80.
		int x = (int) Math.floor(object.getPosition()._x / mapInfo.tileWidth);
		int y = (int) Math.floor(object.getPosition()._y / mapInfo.tileHeight);
		
		return new Vector2D((x + 0.5) * mapInfo.tileWidth, (y + 0.5) * mapInfo.tileHeight);
	}
	
	public boolean isWalkable(int x, int y){
		// Out-of-range cells count as blocked, so pathing never reads outside the grid.
		if(x<0 || y<0 || x>=_logicMap.length || y>=_logicMap[x].length) {
			return false;
		}

		// Doors
		Vector2D gridPos = new Vector2D(x, y);
		Door door = getDoorInTile(gridPos);
		
		// A door cell is open ground in _logicMap, so it is walkable exactly when its door is not
		// closed.
		if (door != null && door.isClosed())
			return false;
		else
			return _logicMap[x][y] == 0;
	}
	
	public boolean isWalkable(Vector2D gridPosition) {
		int x = (int) gridPosition._x;
		int y = (int) gridPosition._y;
		
		return isWalkable(x, y);
	}
	
	/**
	 * Floors pixel coordinates to cell indexes; gridPositionToPosition() maps back to the cell
	 * centre, not its corner.
	 */
	public Vector2D positionToGridPosition(Vector2D p){
		return new Vector2D(Math.floor(p._x / mapInfo.tileWidth),
							Math.floor(p._y / mapInfo.tileHeight));
	}
	
	public Vector2D gridPositionToPosition(Vector2D p){
		return new Vector2D((p._x+.5) * mapInfo.tileWidth,
				 			(p._y + .5) * mapInfo.tileHeight);
	}
	
	protected void loadPointEntities() {
		// A quick and tricky way to load the points, entities that
		// are placed in positions, based on a convention.
		// We use a special object groups that has a single rectangle
		// defining the position of the point, and the point type is
		// specified by its custom "type" property.
		
		TMXMapInfo.TMXObjectGroupInfo pointsGroup = null;
		
		for (int itemGroupIndex = 0; itemGroupIndex < mapInfo._itemGroups.size(); itemGroupIndex++) {
			TMXMapInfo.TMXObjectGroupInfo itemGroup = mapInfo._itemGroups.get(itemGroupIndex);
			
			if ("points".equals(itemGroup.name)) {
				pointsGroup = itemGroup;
				break;
			}
		}
		
		if (pointsGroup != null) {
			for (int triggerIndex = 0; triggerIndex < pointsGroup._objects.size(); triggerIndex++) {
				TMXObject pointInfo = pointsGroup._objects.get(triggerIndex);
				// The object's type property, capitalized and suffixed with "Point", names the
				// class to instantiate, e.g. a type of playerSpawn selects PlayerSpawnPoint in the
				// entity package.
				String pointClassName = "com.aldavik.ld33.logic.entity." + StringUtils.capitalize(pointInfo.type) + "Point";
				
				try {
					Class pointClass = Class.forName(pointClassName);
					// Each point class needs a public no-argument constructor; any failure here or
					// below is logged and only that point is skipped.
					IPointEntity pointEntity = (IPointEntity)pointClass.newInstance();
					
					pointEntity.setup(pointInfo, this);
					
					if (pointEntity instanceof PlayerSpawnPoint)
						_playerSpawnPoint = (PlayerSpawnPoint)pointEntity;
					
					else if (pointEntity instanceof FinalExplosionPoint)
						_finalExplosionPoint = (FinalExplosionPoint)pointEntity;
					else {
						// Every point that is neither the player spawn nor the final explosion is
						// treated as an enemy spawn; another type fails this cast and is logged by
						// the catch below.
						_enemySpawnPoints.add((EnemySpawnPoint)pointEntity);
					}
				} catch (Exception ex) {
					log.error(ex.getMessage(), ex);
				}
			}
		}
	}
	
	protected boolean isDoorTile(int tile) {
		return tile == TILE_HORIZONTAL_DOOR || tile == TILE_VERTICAL_DOOR;
	}
	
	public Door getDoorInTile(Vector2D coords) {
		// Linear scan comparing each door's grid cell with the requested cell; the first match is
		// returned, or null when no door lies there.
		for (int doorIdx = 0; doorIdx < _doors.size(); doorIdx++) {
			Door door = _doors.get(doorIdx);
			Vector2D doorPos = positionToGridPosition(door.getPosition());
			
			if (coords.equals(doorPos))
				return door;
		}
		
		return null;
	}
	
	public Vector2D getFinalExplosionPoint() {
		// Returns a copy so callers can change the vector without moving the stored point.
		return _finalExplosionPoint.getPosition().copy();
	}
	
	public void pause(boolean value) {
		_isPaused = value;
	}
	
	private void spawnEnemy(Vector2D pos, String type) {
		Enemy enemy;
		
		// Both patroller variants and DOG currently create the same EnemyPatroller; only TANK
		// differs, and an unknown type logs and spawns nothing.
		if (type.equals("SWAT"))
			enemy = new EnemyPatroller();
		else if (type.equals("SWAT_SMART"))
			enemy = new EnemyPatroller();
		else if (type.equals("DOG"))
			enemy = new EnemyPatroller();
		else if (type.equals("TANK"))
			enemy = new EnemyTank();
		else {
			log.error("Spawn enemy error: type not found: " + type, null);
			return;
		}
		
		enemy.setMap(this);
		enemy.setPosition(pos);
		enemy.reset();
		enemy.enableActions();

		// Registered as a moving object so the collision world tracks it; updateEnemies() removes
		// it again when the enemy dies.
		_raltaNor.addObject(enemy.getCollisionBox(), RaltaNor.Object_Type.ENUM_MOVING_OBJ);
		_enemies.add(enemy);
	}
	
	private void playCinematic(String id) {
		if (_alreadyPlayedCinematics.contains(id)) {
			return;
		} else {
			if (_currentCinematic != null) {
				
			}
			
			// Starting a new cinematic replaces any running one, and the id must be a key
			// registered in the constructor.
			_currentCinematic = _cinematics.get(id);
			_currentCinematic.start();
			_alreadyPlayedCinematics.add(id);
		}
	}
	
	// ISubscriber implementation
	@Override
	public List<String> getTasks() {
		// Task names this map subscribes to; each one has a branch in notify() below.
		List<String> result = new ArrayList<String>();
		
		result.add("showTip");
		result.add("hideTip");
		result.add("taskSpawnEnemies");
		result.add("spawnSwat");
		result.add("doorHasClosed");
		result.add("lose");
		result.add("launchFinalExplosions");
		
		return result;
	}

	@Override
	public void notify(String task, java.util.Map<String, Object> params) {
		switch (task) {
		case "showTip":
			_player.setTipVisible(true, (Integer)params.get("tip"));
			break;
		case "hideTip":
			_player.setTipVisible(false, (Integer)params.get("tip"));
			break;
		case "spawnSwat":
			// Each enemy spawn point gets the same type, so one message spawns one enemy per spawn
			// point.
			for (int i = 0; i < _enemySpawnPoints.size(); i++)
				_enemySpawnPoints.get(i).spawnEnemy(params.get("type").toString());
			
			break;
		case "doorHasClosed":
			playCinematic("CinematicDoorsClosedFirst");
			break;
		case "lose":
			playCinematic("CinematicMapCinematicLose");			
			break;
		case "taskSpawnEnemies":
			spawnEnemy((Vector2D)params.get("where"), params.get("type").toString());
			break;
		case "launchFinalExplosions":
			// Requires a finalExplosion point in the map; the effect then runs through
			// updateEffects() and render().
			FinalExplosionEffects finalExplosions = new FinalExplosionEffects(_finalExplosionPoint.getPosition().copy(), this);
			_effects.add(finalExplosions);
			break;
		}
	}
}
