/*
 * A node in a tree of drawables: it holds a position, an anchor, a rotation, a visibility flag, a
 * core that supplies the texture and frame geometry, an optional running action and an optional
 * loop animation, and an ordered list of child nodes. The caller calls update with elapsed
 * milliseconds to advance the action and then the loop. render then draws one frame, taken from
 * the action, else the loop, else the forced frame. It then recurses into the children with a view
 * shifted by this node's position minus its anchor, so child positions are relative to the parent.
 */
package sprites;

import animation.AnimationCore;
import animation.AnimationInstance;
import animation.AnimationManager;

import debug.Log;

import exception.AnimationException;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import vector.Vector2D;

/**
* Class representing an instance of a drawable core.
*/
public class DrawableInstance {

	/**
	 * Used by playAnimation to report an animation name that the animation manager cannot resolve.
	 */
	private Log log = Log.getLogger(this.getClass());

	protected DrawableCore _refDrawableCore;
	protected Vector2D _position;
	protected Vector2D _anchorPoint;
	protected double _rotation;
	protected AnimationInstance _currentLoop;
	protected AnimationInstance _currentAction;
	/**
	 * Frame index drawn when neither an action nor a loop is set; both constructors leave it at 0.
	 */
	private int _forcedNumFrame;
	private boolean _visible;
	private ArrayList <DrawableInstance> _children;
	private String _name;

    public DrawableInstance(){

        _position = new Vector2D(0,0);
        _anchorPoint = new Vector2D(0,0);
        _forcedNumFrame = 0;
        _visible = true;
        _children = new ArrayList<DrawableInstance>();
    }

    /**
     * The core passed here supplies the name used for animation lookup, plus all size and texture
     * data, so getWidth, playAnimation and render need it to be non-null.
     */
    public DrawableInstance(DrawableCore parent){

        _refDrawableCore = parent;
        _position = new Vector2D(0,0);
        _anchorPoint = new Vector2D(0,0);
        _visible = true;
        _children = new ArrayList<DrawableInstance>();
    }

    // Handling graph structure
    public void setName(String name){

        _name = name;
    }

    public String getName(){

        return _name;
    }

    /**
     * Replaces the core this instance draws from; nodes are linked into the tree only through
     * addChild on the parent node.
     */
    public void setParent(DrawableCore parent){

        _refDrawableCore = parent;
    }

    public DrawableCore getCore(){

        return _refDrawableCore;
    }

    // Handling Spatial information
    public Vector2D getPosition(){

        // Returns the live vector, so a caller that changes it moves the instance; setX and setY
        // likewise write into whatever vector was last given to setPosition.
        return _position;
    }

    public void setPosition(Vector2D position){

        _position = position;
    }

    public double getRotation(){

    	return _rotation;
    }

    public void setRotation(double radians){

    	_rotation = radians;
    }

    public double getX(){

        return _position._x;
    }

    public double getY(){

        return _position._y;
    }

    public void setX(double x){

        _position._x = x;
    }

    public void setY(double y){

        _position._y = y;
    }

    public Vector2D getAnchorPoint(){

        return _anchorPoint;
    }

    public void setAnchorPoint(Vector2D point){

        _anchorPoint = point;
    }

    /**
     * Size of the whole sprite image, whereas getFrameSizeWidth and getFrameSizeHeight give one
     * frame, which is what render draws.
     */
    public int getWidth(){

        return _refDrawableCore.getSpriteWidth();
    }

    public int getHeight(){

        return _refDrawableCore.getSpriteHeight();
    }

    public int getFrameSizeWidth(){

        return _refDrawableCore.getFrameSizeWidth();
    }

    public int getFrameSizeHeight(){

        return _refDrawableCore.getFrameSizeHeight();
    }

    // Visible, goes before children, so if is FALSE, they'll be hidden too
    public void setVisible(boolean value){

        _visible = value;
    }

    public boolean getVisible(){

        return _visible;
    }

    public int getNumChildren(){

        return _children.size();
    }

    public void addChild(DrawableInstance child){

        _children.add(child);
    }

    /**
     * Inserting shifts later children back; since render draws children in list order, later
     * children are painted over earlier ones.
     */
    public void addChild(int position, DrawableInstance child){

        _children.add(position,child);
    }

    public DrawableInstance getChildAt(int position){

        return _children.get(position);
    }

    public DrawableInstance removeChildAt(int position){

        return _children.remove(position);
    }

    public void removeChildren(){

        _children.clear();
    }

    /**
     * Only direct children are searched, with an exact equals match; children whose name is null
     * never match, and a null argument yields an empty list.
     */
    public List<DrawableInstance> getChildrenByName (String name){

        ArrayList<DrawableInstance> result = new ArrayList<DrawableInstance>();

        if(name == null){
            return result;
        }

        for(DrawableInstance child : _children){
            if(name.equals(child._name)){
                result.add(child);
            }
        }
        return result;
    }

    // Updates animations, if any, should NEVER update children: their parents must do that
    public void update(int millis){
    	// If there is a running action, update that one
    	if(_currentAction != null){
    		_currentAction.update(millis);
    		// Clearing a finished action makes render, getActionName and isAnimationPlaying fall
    		// back to the loop on the next call.
    		if(_currentAction.isOver())
    			_currentAction = null;
    	}
    	// And the loop, just in case something was left
    	if(_currentLoop != null){
    		// The loop keeps advancing underneath a running action, so when the action ends the
    		// loop shows whatever time it has reached by then.
    		_currentLoop.update(millis);
    	}
    }

    public void playAnimation(String animationName){

    	// The lookup key pairs the core's name with the animation name, so the same animation name
    	// can resolve differently for different cores.
    	AnimationInstance ai = AnimationManager.getInstance().createAnimationInstance(_refDrawableCore.getName(),animationName);

    	if(ai == null){
    		// On failure nothing is replaced: the current action and loop keep playing.
    		log.error("Animation "+animationName+" not found!",new AnimationException());
    		return;
    	}
    	// TYPE_ACTION is an action, anything else is played as a loop
    	if(ai.getCore().getType() == AnimationCore.TYPE_ACTION){
    		_currentAction = ai;
    		_currentAction.start();
    	}
    	else{
    		_currentLoop = ai;
    		_currentLoop.start();
    	}
    }

    public String getActionName(){

        if(_currentAction == null) return null;
        return _currentAction.getCore().getName();
    }

    public String getLoopName(){

        if(_currentLoop == null) return null;
        return _currentLoop.getCore().getName();
    }

    public int getAnimationTime(String animationName){

    	// The action is checked first, so if both carry the same name, the action's time is
    	// returned; -1 means neither matches.
    	if(_currentAction != null && _currentAction.getCore().getName().equals(animationName))
    		return _currentAction.getActualTime();
    	if(_currentLoop != null && _currentLoop.getCore().getName().equals(animationName))
    		return _currentLoop.getActualTime();
    	return -1;
    }

    public boolean isAnimationPlaying(String animationName){

    	if(((_currentAction != null) && (_currentAction.getCore().getName().equals(animationName))) ||
    	   ((_currentLoop != null) && (_currentLoop.getCore().getName().equals(animationName))))
    		return true;
    	return false;
    }

    //Sets the num. frame drawn when no animation is playing
    public void setForcedNumFrame(int num){
        _forcedNumFrame = num;
    }

    public void render(Graphics2D g, double[] view, boolean inverse, boolean inverseY){

        if(_visible) {
            // Starts from the forced frame; the action overrides it, or the loop if no action is
            // set.
            int numFrame = _forcedNumFrame;
            int[] positionOffset = new int[]{0, 0};

            //If there's an action ...
            if (_currentAction != null) {

                //Getting data to render
                numFrame = _currentAction.getActualFrame();
                positionOffset[0] = _currentAction.getXOffset();
                positionOffset[1] = _currentAction.getYOffset();

            } else if (_currentLoop != null) {
                //If there's no action, check loops
                numFrame = _currentLoop.getActualFrame();
                positionOffset[0] = _currentLoop.getXOffset();
                positionOffset[1] = _currentLoop.getYOffset();

            }


            //Getting coords
            int[] coords = _refDrawableCore.getCoords(numFrame);   //Base coords of frame

            //Setting position, minus the animation offset
            int posXStart = ((int) (_position._x - _anchorPoint._x + view[0])) - positionOffset[0];
            int posYStart = ((int) (_position._y - _anchorPoint._y + view[1])) - positionOffset[1];
            int posXEnd = posXStart + _refDrawableCore.getFrameSizeWidth();
            int posYEnd = posYStart + _refDrawableCore.getFrameSizeHeight();

            // drawImage flips the image when the destination corners are reversed, so swapping
            // start and end mirrors the frame inside the same rectangle.
            if (inverse) {
                int aux = posXStart;
                posXStart = posXEnd;
                posXEnd = aux;
            }

            if (inverseY) {
                int aux = posYStart;
                posYStart = posYEnd;
                posYEnd = aux;
            }
            //Rendering
            g.drawImage(_refDrawableCore.getTexture(),
                    posXStart,                                                            //First point in WORLD
                    posYStart,
                    posXEnd,                            //Second point in WORLD
                    posYEnd,
                    coords[0],                                                            //First point in TEXTURE
                    coords[1],
                    coords[0] + _refDrawableCore.getFrameSizeWidth(),   //Second point in TEXTURE
                    coords[1] + _refDrawableCore.getFrameSizeHeight(),
                    null);

            //Children are rendered relative to this instance
            int childrenCount = _children.size();
            // The child view adds this node's position minus its anchor, but not the animation
            // offset; the flip flags flip each child's image without mirroring child positions
            // about the parent.
            double[] newView = new double[]{
                    view[0] + _position._x - _anchorPoint._x,
                    view[1] + _position._y - _anchorPoint._y
            };
            for (int i = 0; i < childrenCount; i++) {
                _children.get(i).render(g, newView, inverse, inverseY);
            }
        }
    }

    //Method if there are no inversions
    public void render(Graphics2D g, double[] view){
    	// Both short overloads funnel into the four-argument render with false for each omitted
    	// flag.
    	render(g,view,false);
    }

    //Method if there is no vertical inversion
    public void render(Graphics2D g, double[] view, boolean inverse){
    	render(g,view,inverse,false);
    }



}
