package com.aldavik.ld33.logic.map;

import java.util.HashMap;

import utils.messaging.MessageCenter;

/**
 * Lorsqu'une vague apparait elle contient un certain nombre de pattern,
 * composé d'une certaine quantité d'individu.
 */
public class SwarmManager {

  private int _ttl;
  public int _currentSwarm;
  private int _currentSwarmSoldier;
  private boolean _isSpawning;

  public static final int SWARM_TIME_BETWEEN = 60000; // 60 sec
  public static final int SWARM_OFFSET = 1500; // 1.5 sec

  // Définition des vagues dans un tableau.
  private static final String[] SWARMS = {
    "SWAT,SWAT,SWAT",
    "DOG,DOG,SWAT",
    "TANK,TANK,DOG",
    "SWAT,SWAT,DOG,DOG",
    "SWAT_SMART,SWAT_SMART,SWAT_SMART,DOG"
  };

  /**
   * Initialisation des données de la vague.
   */
  public void init() {
    _ttl = 0;
    _currentSwarm = 0;
    _currentSwarmSoldier = 0;
    _isSpawning = true;
  }

  /**
   * Petit système de vague, on split les caractères afin de déterminer le
   * swarm. Dès que le délai est écoulé, on envoie le type de mob souhaité
   * via le message "spawnSwat".
   */
  public void update(int dt) {
    // Once every wave has been sent, update does nothing, not even count down _ttl.
    if (_currentSwarm < SWARMS.length) {
      if (_ttl <= 0) {
        // Soldiers go out one per expired delay, SWARM_OFFSET apart. "SWAT,SWAT,SWAT" spawns at 0,
        // 1.5 and 3 seconds, then waits 60 seconds.
        String[] swats = SWARMS[_currentSwarm].split(",");
        if (_currentSwarmSoldier < swats.length) {
          HashMap<String, Object> params = new HashMap<>();
          params.put("type", swats[_currentSwarmSoldier]);
          MessageCenter.getInstance().sendMessage("spawnSwat", params);
          _currentSwarmSoldier++;
          _ttl = SWARM_OFFSET;
          _isSpawning = true;
        }
        // Checked in the same tick as the spawn, so the long pause starts right after the last
        // soldier.
        if (_currentSwarmSoldier >= swats.length) {
          _ttl = SWARM_TIME_BETWEEN;
          _currentSwarm++;
          _currentSwarmSoldier = 0;
          _isSpawning = false;
        }
      }
      // The delay just set is already reduced by this tick's dt.
      _ttl -= dt;
    }
  }

  /**
   * @return Retourne le nombre de swarm en cours.
   */
  public int currentSwarm() {
    return _currentSwarm;
  }

  /**
   * @return Retourne le nombre de swarm total de la partie.
   */
  public int totalSwarms() {
    return SWARMS.length;
  }

  /**
   * @return Retourne le nombre de secondes avant le prochain swarm.
   */
  public Integer secondsToNextWave() {
    // Integer division truncates, so 59999 ms gives 59. The result is null from init until the
    // first wave is fully spawned.
    return _isSpawning ? null : _ttl / 1000;
  }

}
