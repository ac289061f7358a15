/*
 * Opening scene. Its setup actions hide the tutorial, lock the user, set camera resistance to 0
 * with the normal camera, and disable update. The main actions then wait, run and await the
 * presentation conversation, shake the camera, and give update and user control back.
 */
package com.aldavik.ld33.logic.map;

class MapCinematicIntro extends MapCinematic {

  public static final String ID = "CinematicIntro";

  public MapCinematicIntro(Map map) {
    super(map, ID);
  }

  @Override
  public void load() {

    _actionsInit.add(new MapCinematicAction(this, "hideTutorial", null));
    _actionsInit.add(new MapCinematicAction(this, "lockUser", null));
    _actionsInit.add(new MapCinematicAction(this, "setCameraResistance", new String[] { "0" }));
    _actionsInit.add(new MapCinematicAction(this, "setCameraNormal", null));
    _actionsInit.add(new MapCinematicAction(this, "disableUpdate", null));

    _actions.add(new MapCinematicAction(this, "wait", new String[] { "2000" }));
    _actions.add(new MapCinematicAction(this, "launchConversation", new String[] { "presentation" }));
    _actions.add(new MapCinematicAction(this, "waitConversation", null));
    // The shake sits between waitConversation and the release of control, so it plays while the
    // user is still locked.
    _actions.add(new MapCinematicAction(this, "cameraShake", new String[] { "2000" }));
    _actions.add(new MapCinematicAction(this, "enableUpdate", null));
    _actions.add(new MapCinematicAction(this, "unlockUser", null));

  }

}
