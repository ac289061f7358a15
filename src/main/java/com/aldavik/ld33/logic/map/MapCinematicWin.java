/*
 * Victory scene. Its setup hides the tutorial, locks the user and disables update. Then comes a
 * shorter wait of 500, win_conversation and its wait, and gotoResults.
 */
package com.aldavik.ld33.logic.map;

class MapCinematicWin extends MapCinematic {

  public static final String ID = "CinematicMapCinematicWin";

  public MapCinematicWin(Map map) {
    super(map, ID);
  }

  @Override
  public void load() {

    _actionsInit.add(new MapCinematicAction(this, "hideTutorial", null));
    _actionsInit.add(new MapCinematicAction(this, "lockUser", null));
    _actionsInit.add(new MapCinematicAction(this, "disableUpdate", null));

    _actions.add(new MapCinematicAction(this, "wait", new String[] { "500" }));
    _actions.add(new MapCinematicAction(this, "launchConversation", new String[] { "win_conversation" }));
    _actions.add(new MapCinematicAction(this, "waitConversation", null));
    // Control is never unlocked here; the scene ends by going to results.
    _actions.add(new MapCinematicAction(this, "gotoResults", null));

  }
}
