package com.aldavik.ld33.logic.states;

/**
 * 
 * This abstract class describes the interface of a state. The
 * states are managed by a finite state machine.
 * 
 * @see FiniteStateMachine
 */
public abstract class State {

  /** Nom de l'état */
  protected String _name;

  /** Chaîne qui définit l'état hit */
  public static final String STATE_HIT = "hit";

  /** Constructeur. Enregistre le nom de l'état */
  public State(String name) {
    // The name is fixed here and read back by getCurrentStateName.
    this._name = name;
  }

  public String getName() {
    return this._name;
  }

  /** Gère les actions à faire si l'état entre en fonction */
  public abstract void onEnter();

  /** Gère les actions à faire si l'entité n'a pas changé d'état */
  public abstract void onStay(int dt);

  /** Gère les actions à faire si l'entité change d'état */
  public abstract void onExit();

}
