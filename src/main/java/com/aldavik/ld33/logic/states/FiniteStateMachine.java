package com.aldavik.ld33.logic.states;

import debug.Log;

import java.util.HashMap;

/**
 * Cette classe générique sert de modèle pour les machines à états finis. Sa
 * fonctionnalité est d'associer un nom d'« état » (String) avec un état de base
 * State
 */
public abstract class FiniteStateMachine<T> {
  Log log = Log.getLogger(getClass());

  /** Associe le nom d'état d'une entité à son objet état. */
  protected HashMap<String, State> _stateMap = new HashMap<String, State>();
  /** Entité propriétaire de la machine */
  protected T _owner;
  /** Etat courant de la machine */
  protected State _currentState;
  /** Nom de l'état initial */
  protected String _initialStateName;

  public FiniteStateMachine(T owner) {
    this._owner = owner;
  }

  public T getOwner() {
    return _owner;
  }

  public void addState(String stateName, State state) {
    // A second state under the same name replaces the first.
    _stateMap.put(stateName, state);
  }

  public void update(int dt) {
    if (_currentState == null) {
      log.error("State for FSM " + this + " is null.", new Exception());
      return;
    }
    this._currentState.onStay(dt);
  }

  public void reset() {
    // If _initialStateName was never set or is not registered, nothing changes.
    changeState(_initialStateName);
  }

  /** Change d'état */
  public void changeState(String stateName) {
    State new_state = this._stateMap.get(stateName);

    // Unknown names are ignored without error. Asking for the current state does not call onExit
    // or onEnter again.
    if ((new_state != null) && (new_state != this._currentState)) {
      if (this._currentState != null) {
        // The old state exits before the new one enters.
        this._currentState.onExit();
      }
      this._currentState = new_state;
      this._currentState.onEnter();
    }
  }

  /** Renvoie l'état courant */
  public State getCurrentState() {
    return _currentState;
  }

  public String getCurrentStateName() {
    // Gives the state's own name, which may differ from the key passed to addState. Throws a
    // NullPointerException before any state is entered.
    return _currentState.getName();
  }

}
