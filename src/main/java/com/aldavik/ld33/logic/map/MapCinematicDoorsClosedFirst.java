/*
 * Scripted scene around the door_closed conversation. load fills _actionsInit with steps that hide
 * the tutorial, lock the user and disable update. It fills _actions with a wait, then launches and
 * awaits the conversation, and hands update and user control back.
 */
package com.aldavik.ld33.logic.map;

/**
 * Cinématique jouée lorsque les portes sont fermées : le joueur est bloqué
 * le temps de la conversation "door_closed".
 */
class MapCinematicDoorsClosedFirst extends MapCinematic {

  public static final String ID = "CinematicDoorsClosedFirst";

  public MapCinematicDoorsClosedFirst(Map map) {
    super(map, ID);
  }

  @Override
  public void load() {

    _actionsInit.add(new MapCinematicAction(this, "hideTutorial", null));
    _actionsInit.add(new MapCinematicAction(this, "lockUser", null));
    _actionsInit.add(new MapCinematicAction(this, "disableUpdate", null));

    _actions.add(new MapCinematicAction(this, "wait", new String[] { "1000" }));
    _actions.add(new MapCinematicAction(this, "launchConversation", new String[] { "door_closed" }));
    _actions.add(new MapCinematicAction(this, "waitConversation", null));
    // enableUpdate and unlockUser come after waitConversation, so the player stays frozen through
    // the whole conversation.
    _actions.add(new MapCinematicAction(this, "enableUpdate", null));
    _actions.add(new MapCinematicAction(this, "unlockUser", null));

  }

}
