/*
 * Scene around the got_maps conversation, built like the doors-closed one. Its setup hides the
 * tutorial, locks the user and disables update. Its actions then wait, launch and await the
 * conversation, and restore update and user control.
 */
package com.aldavik.ld33.logic.map;

class MapCinematicTheyveGotTheMaps extends MapCinematic {

  public static final String ID = "CinematicTheyveGotTheMaps";

  public MapCinematicTheyveGotTheMaps(Map map) {
    super(map, ID);
  }

  @Override
  public void load() {

    _actionsInit.add(new MapCinematicAction(this, "hideTutorial", null));
    _actionsInit.add(new MapCinematicAction(this, "lockUser", null));
    _actionsInit.add(new MapCinematicAction(this, "disableUpdate", null));

    _actions.add(new MapCinematicAction(this, "wait", new String[] { "1000" }));
    _actions.add(new MapCinematicAction(this, "launchConversation", new String[] { "got_maps" }));
    _actions.add(new MapCinematicAction(this, "waitConversation", null));
    _actions.add(new MapCinematicAction(this, "enableUpdate", null));
    _actions.add(new MapCinematicAction(this, "unlockUser", null));

  }
}
