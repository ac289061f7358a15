package com.aldavik.ld33.logic.map;

import com.aldavik.ld33.logic.entity.Player;

import debug.Log;

import java.util.HashMap;

import vector.Vector2D;

public class Camera {

    protected Log log = Log.getLogger (Camera.class);

    /**
     * Larg/haut de vue (camera.size)
     */
	protected double _width, _height;

    /**
     * Position de la camera
     */
	protected double _lookAtX, _lookAtY;

    /**
     * Position cible demandée (setLookAtForced)
     */
	protected double _xSet, _ySet;

    /**
     * Map sur laquelle la camera pointe
     */
	protected Map _map;

    /**
     * Temps restant du shaking
     */
	protected int _shakeTTL;

    /**
     * Inertie de la mise à jour de la position
     */
	protected double _resistance;

    /**
     * Distance max de déplacement de la camera
     */
	static protected double MAX_TRAVEL_DISTANCE = 2;

    /**
     * Resistance initiale de la camera
     */
	public static double INITIAL_RESISTANCE = 0.92;

    /**
     * Liste des camera controllers par categorie
     */
    private HashMap<String, CameraController> _controllers = new HashMap<> ();

    /**
     * Controller actif de la camera
     */
    protected CameraController _currentController;


    // --------------------------------------------------------------
    // Constantes

    static final public String PLAYER_CONTROLLER  = "player_controller";
    static final public String CENTERED_POSITION_CONTROLLER = "centered_position_controller";

    // --------------------------------------------------------------
    // Controller de base de la camera
    class CameraController {

	    public CameraController () {
	    }

        public void update (int dt) {}
    }

    // --------------------------------------------------------------
    // Heritee de cameraController
    class CameraControllerPlayer extends CameraController {

        Camera _parent;

        public CameraControllerPlayer (Camera parent) {
            _parent = parent;
        }

        @Override
        public void update (int dt) {
            Player player = _parent._map.getPlayer ();
            Vector2D playerPos = player.getPosition ();

            // ------------------------------------------------------
            // Je centre la camera sur le joueur
            Vector2D currentLookAt = new Vector2D (_parent._lookAtX, _parent._lookAtY);
            Vector2D lookAt = new Vector2D (playerPos);
            lookAt = interpolatePos (currentLookAt,
                                     lookAt,
                                     _parent._resistance);

            // Shaking
            if (isShaking ()) {
                // Offset is a whole number from -2 to 1. It is added before correctPosition, so
                // clamping at a map edge can cancel it.
                lookAt._x += Math.floor ((Math.random () * 4) - 2);
                lookAt._y += Math.floor ((Math.random () * 4) - 2);
            }

            // Je déplace la camera vers le joueur
            _parent.setLookAt(lookAt._x,
                              lookAt._y);
            _parent.correctPosition ();
        }
    }

    // --------------------------------------------------------------
    // Heritee de cameraController
    class CameraControllerCenteredPosition extends CameraController {

        Camera _parent;

        public CameraControllerCenteredPosition (Camera parent) {
            _parent = parent;
        }

        @Override
        public void update (int dt) {
            // ------------------------------------------------------
            // Je centre la camera sur la position demandée
            Vector2D currentLookAt = new Vector2D (_parent._lookAtX, _parent._lookAtY);
            Vector2D lookAt = new Vector2D (_parent._xSet, _parent._ySet);
            lookAt = interpolatePos (currentLookAt,
                                     lookAt,
                                     _parent._resistance);

            // Shaking
            if (isShaking ()) {
                lookAt._x += Math.floor ((Math.random () * 4) - 2);
                lookAt._y += Math.floor ((Math.random () * 4) - 2);
            }

            // Je déplace la camera vers la position
            _parent.setLookAt(lookAt._x,
                              lookAt._y);
            _parent.correctPosition ();
        }
    }

    /**
     * Each camera has its own controllers, bound to it.
     */
    public Camera (Map map)  {

        _map = map;
        _resistance = INITIAL_RESISTANCE;

        // Creation des differents types de controllers
        _controllers.put(PLAYER_CONTROLLER, new CameraControllerPlayer (this));
        _controllers.put(CENTERED_POSITION_CONTROLLER, new CameraControllerCenteredPosition (this));

        // Affectation du controller par defaut
        _currentController = _controllers.get (PLAYER_CONTROLLER);
    }

    /**
     * The controller runs with the TTL from before this frame's decrement.
     */
    public void update (int dt) {

        // Mise a jour du controller actif
        _currentController.update (dt);

        // Shaking
        if (isShaking ()) {
            _shakeTTL -= dt;
        }
    }


    /**
     * An unknown key keeps the current controller and only logs.
     */
    public void setCurrentController (String controllerId) {

        if (_controllers.containsKey (controllerId)) {
            _currentController = _controllers.get (controllerId);
        } else {
            log.debug ("Camera controller not found with key - " + controllerId);
        }
    }

    /**
     * Keeps the view inside the map. The right and bottom checks run last, so when the view is
     * larger than the map they win, e.g. map width 100 and view width 200 give _lookAtX 0.
     */
    void correctPosition () {
        if (_lookAtX - getWidth () / 2 < 0) {
            _lookAtX = getWidth () / 2;
        }
        if (_lookAtY - getHeight () / 2 < 0) {
            _lookAtY = getHeight () / 2;
        }

        if (_lookAtX + getWidth () / 2 > _map.getWidth ()) {
            _lookAtX = _map.getWidth () - getWidth () / 2;
        }
        if (_lookAtY + getHeight () / 2 > _map.getHeight ()) {
            _lookAtY = _map.getHeight () - getHeight () / 2;
        }
    }

    /**
     * Weighted blend that keeps the resistance share of the current position, e.g. resistance
     * 0.92, current 0, desired 100 gives 8. The camera closes 8% of the gap per update, whatever
     * dt is.
     */
    Vector2D interpolatePos (Vector2D current, Vector2D desired, double resistance) {
    	return current.
    		copy ().
    		scale (resistance).
    		add (desired.copy ().scale (1 - resistance));
    }

    public void shake (int ttl) {
    	_shakeTTL = ttl;
    }

    /**
     * Shaking lasts while the TTL is above zero, so a new camera does not shake. Update subtracts
     * dt, so shaking stops once the TTL runs out.
     */
    public boolean isShaking () {
    	return _shakeTTL > 0;
    }

    public void setLookAt (double x, double y) {
        _lookAtX = x;
        _lookAtY = y;
    }

    /**
     * Only stores the target. The centered controller then eases toward it on later updates.
     */
    public void setLookAtForced (double x, double y) {
        _xSet = x;
        _ySet = y;
    }

    public void setDimension (double W, double H) {
        _width  = W;
        _height = H;
    }

    public void setResistance (double resistance) {
        _resistance = resistance;
    }

    public double getWidth () {
        return _width;
    }

    public double getHeight () {
        return _height;
    }

    /**
     * Translation that puts the look-at point at the view centre, e.g. look-at (150, 80) with size
     * (100, 60) gives (-100, -50).
     */
    public double[] getViewMatrix () {
        double[] values = {
            -_lookAtX + _width  / 2,
            -_lookAtY + _height / 2
        };

        return values;
    }
}
