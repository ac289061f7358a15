/*
 * Defeat scene. After the usual setup (hide tutorial, lock user, disable update), load queues
 * camera resistance 0.99 and the final-explosions camera, a wait, then the lose_conversation and
 * its wait. It then queues lauchFinalExplosions, a cameraShakeNoWait of 10000, one more wait and
 * gotoResults.
 */
package com.aldavik.ld33.logic.map;

class MapCinematicLose extends MapCinematic {

  public static final String ID = "CinematicMapCinematicLose";

  public MapCinematicLose(Map map) {
    super(map, ID);
  }

  @Override
  public void load() {

    _actionsInit.add(new MapCinematicAction(this, "hideTutorial", null));
    _actionsInit.add(new MapCinematicAction(this, "lockUser", null));
    _actionsInit.add(new MapCinematicAction(this, "disableUpdate", null));

    _actions.add(new MapCinematicAction(this, "setCameraResistance", new String[] { "0.99" }));
    _actions.add(new MapCinematicAction(this, "setCameraFinalExplosions", null));
    _actions.add(new MapCinematicAction(this, "wait", new String[] { "3000" }));
    _actions.add(new MapCinematicAction(this, "launchConversation", new String[] { "lose_conversation" }));
    _actions.add(new MapCinematicAction(this, "waitConversation", null));

    _actions.add(new MapCinematicAction(this, "lauchFinalExplosions", null));
    _actions.add(new MapCinematicAction(this, "cameraShakeNoWait", new String[] { "10000" }));
    _actions.add(new MapCinematicAction(this, "wait", new String[] { "2000" }));
    // No enableUpdate or unlockUser follows: the list ends in gotoResults with the user still
    // locked.
    _actions.add(new MapCinematicAction(this, "gotoResults", null));

  }
}
