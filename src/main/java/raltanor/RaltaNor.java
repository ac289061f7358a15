package raltanor;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * The RaltaNor contains every object collidable, and manage their
 * allocation on an easy grid-based structure, for fast collision finding with
 * every element of the world.
 */
public class RaltaNor {

    /**
     *
     * Tells the type of object being added to the collision world
     */
    public enum Object_Type {

        ENUM_MOVING_OBJ,
        ENUM_STATIC_OBJ
    }

    /**
     * Containers for every element of the world
     */
    protected ArrayList<CollisionObject> _movingCollisionObjects = new ArrayList<CollisionObject>();
    protected ArrayList<CollisionObject> _staticCollisionObjects = new ArrayList<CollisionObject>();

    /**
     * Attributes for world parsing
     */
    protected double _maxObjectWidth = 32;
    protected double _maxObjectHeight = 32;
    protected double _realCellWidth = _maxObjectWidth;
    protected double _realCellHeight = _maxObjectHeight;
    protected double _minPosX = 0;
    protected double _maxPosX = 0;
    protected double _minPosY = 0;
    protected double _maxPosY = 0;
    /**
     * Object cells for object allocation
     *
     */
    protected ArrayList<CollisionObject>[][] _objectCells;
    /**
     * Here every CollisionResult is stored after update procedure is executed.
     * It is used for later outside use.
     */
    protected final ArrayList<CollisionResults> _collisionResultsFromUpdate = new ArrayList<CollisionResults>();
    /**
     * If true, parse the whole world with all the objects currently on the
     * world, since they all were not on the Collision world at that time.
     */
    protected boolean _mustRecalcWholeWorld = true;

    /**
     * Creation of the world, and initialize it
     */
    public RaltaNor() {
        // cleanWorld is final, so this constructor call cannot reach a subclass override.
        cleanWorld();
    }

    /**
     * Erase all content of the world, and start it from zero as it was just
     * created.
     */
    public final void cleanWorld() {
        // _objectCells is kept here; the flag set below makes the next update rebuild it and
        // render skip drawing until then.
        _movingCollisionObjects.clear();
        _staticCollisionObjects.clear();
        // Starting the largest size at 32 keeps cells at least 32 units wide and tall after a
        // parse, however small the objects are.
        _maxObjectWidth = 32;
        _maxObjectHeight = 32;
        _realCellWidth = _maxObjectWidth;
        _realCellHeight = _maxObjectHeight;
        _minPosX = 0;
        _maxPosX = 0;
        _minPosY = 0;
        _maxPosY = 0;
        _mustRecalcWholeWorld = true;
        synchronized (_collisionResultsFromUpdate) {
            _collisionResultsFromUpdate.clear();
        }
    }

    /**
     * Adds a new collision object to the world. If the object exists, do nothing
     *
     * @param object object to add
     * @param type moving or static object
     */
    public void addObject(CollisionObject object, Object_Type type) {
        if (type == Object_Type.ENUM_MOVING_OBJ) {
            // The lists hold no duplicates, but the bounds below are still updated for a repeated
            // object from its current center.
            if (!_movingCollisionObjects.contains(object)) {
                _movingCollisionObjects.add(object);
            }
        } else {
            if (!_staticCollisionObjects.contains(object)) {
                _staticCollisionObjects.add(object);
            }
        }

        //Set a flag if some cell properties change
        boolean scene_modified = false;
        if (_maxObjectHeight < object.getTotalHeight()) {
            _maxObjectHeight = object.getTotalHeight();
            scene_modified = true;
        }
        if (_maxObjectWidth < object.getTotalWidth()) {
            _maxObjectWidth = object.getTotalWidth();
            scene_modified = true;
        }
        
        double[] truePos = object.getTrueCenter();
        // Bounds follow true centers only and start at 0, so the origin always lies inside the
        // grid. A value below the minimum cannot also exceed the maximum, since the minimum never
        // exceeds the maximum.
        if (_minPosX > truePos[0]) {
            _minPosX = truePos[0];
            scene_modified = true;
        } else {
            if (_maxPosX < truePos[0]) {
                _maxPosX = truePos[0];
                scene_modified = true;
            }
        }
        if (_minPosY > truePos[1]) {
            _minPosY = truePos[1];
            scene_modified = true;
        } else {
            if (_maxPosY < truePos[1]) {
                _maxPosY = truePos[1];
                scene_modified = true;
            }
        }
        //If some of the parameters of the cells was modified, we need to recalculate
        //the whole world
        if (scene_modified || _mustRecalcWholeWorld) {
            _mustRecalcWholeWorld = true;
        } else {
            // The object can go straight into its cell only when the grid exists and neither the
            // largest size nor the bounds changed. Otherwise the next update rebuilds every cell.
            // While _mustRecalcWholeWorld is set, _objectCells may still be null.
            allocateCollisionObject(object);
        }
    }

    /**
     * Remove an existing collision object
     *
     * @param object object to remove
     */
    public void removeObject(CollisionObject object) {
        // Removal leaves the bounds, the cell sizes and the object's cell list as they are. The
        // scan loops skip such leftovers by checking membership in these lists.
        if (_staticCollisionObjects.contains(object)) {
            _staticCollisionObjects.remove(object);
        }
        if (_movingCollisionObjects.contains(object)) {
            _movingCollisionObjects.remove(object);
        }
    }

    /**
     * Actually create all the cells and allocate every static and moving object on the cells
     */
    public void parseScene() {
        //Get the number of cells for this scene, by dividing the scene length by the biggest object size
        int numCellsW = (int) ((_maxPosX - _minPosX) / (_maxObjectWidth));
        // The grid spans only the true centers recorded by addObject. Truncating the cell count
        // keeps the real cell width at or above the largest object width: a range of 100 with a
        // width of 32 gives 3 cells of 33.33 units. With a range below the largest width the count
        // is 0 and the division gives infinity or NaN. The later int casts of either quotient
        // yield 0, so everything lands in one column.
        _realCellWidth = (_maxPosX - _minPosX) / numCellsW;

        int numCellsH = (int) ((_maxPosY - _minPosY) / (_maxObjectHeight));
        _realCellHeight = (_maxPosY - _minPosY) / numCellsH;

        //Create the matrix of Arraylists based on the cell dimensions
        _objectCells = new ArrayList[numCellsW + 1][numCellsH + 1];

        //Initialize the arraylists
        for (int i = 0; i < _objectCells.length; i++) {
            for (int j = 0; j < _objectCells[i].length; j++) {
                _objectCells[i][j] = new ArrayList<CollisionObject>();
            }
        }

        //Parse all the static objects and place them in cells.
        for (CollisionObject object : _staticCollisionObjects) {
            allocateCollisionObject(object);
        }

        //Parse all the moving collision objects as well
        for (CollisionObject object : _movingCollisionObjects) {
            allocateCollisionObject(object);
        }
        
        _mustRecalcWholeWorld = false;
    }

    /**
     * Allocate an object on the grid. This method can be used either to
     * allocate an object for the first time, or if it has moved.
     *
     * @param object
     */
    private void allocateCollisionObject(CollisionObject object) {
        //Get the actual position cell, and check if the position is valid
        int[] position = getPositionCell(object);
        int i = position[0];
        int j = position[1];
        // All columns have the same height, so row 0's length covers every column.
        if (i >= 0 && i < _objectCells.length && j >= 0 && j < _objectCells[0].length) {
            //Only conflictive part is when the object changes of cell, one of its parents must
            //delete the object from its structure
            if (object._parentCell != null) {
                // After parseScene builds new cell lists, a _parentCell from the old grid matches
                // no new cell, so every object is moved into the new grid here.
                if (object._parentCell != _objectCells[i][j]) {
                    object._parentCell.remove(object);
                    object._parentCell = _objectCells[i][j];
                    if (!object._parentCell.contains(object)) {
                        object._parentCell.add(object);
                    }
                }
            } else {
                object._parentCell = _objectCells[i][j];
                if (!object._parentCell.contains(object)) {
                    object._parentCell.add(object);
                }
            }
        } else {
            // An out-of-range object keeps its previous _parentCell, if any, so it stays listed in
            // its last valid cell.
            System.err.println("Object falls outside world cells. Position = " + position[0] + " , " + position[1] + "\n ---");
        }
    }

    /**
     * Returns where the object is located on the grid
     *
     * @param object
     * @return the cell indexes computed from the object's true center
     */
    public int[] getPositionCell(CollisionObject object) {
        double[] position = object.getTrueCenter();
        // The int cast truncates toward zero, so a center up to one cell below the minimum still
        // maps to index 0. Anything further becomes negative and is rejected by
        // allocateCollisionObject.
        int i = (int) ((position[0] - _minPosX) / _realCellWidth);
        int j = (int) ((position[1] - _minPosY) / _realCellHeight);
        return new int[]{i, j};
    }

    /**
     * Get the result list on the current update with a particular object in it
     *
     * @param object target object
     * @return
     */
    public ArrayList<CollisionResults> getCollisionsWith(CollisionObject object) {
        ArrayList<CollisionResults> results = new ArrayList<CollisionResults>();
        synchronized (_collisionResultsFromUpdate) {
            for (CollisionResults r : _collisionResultsFromUpdate) {
                // Matches by reference and copies into a new list, so the caller can walk it
                // without holding the lock.
                if (object == r.collidingObjects[0] || object == r.collidingObjects[1]) {
                    results.add(r);
                }
            }
        }
        return results;
    }

    /**
     * Parse the whole scene world if necessary, and search for every possible
     * world collision on it
     */
    public void update() {
        // Holding the results lock through the rebuild and scan keeps getCollisionsWith and render
        // from seeing a half-filled list.
        synchronized (_collisionResultsFromUpdate) {
            _collisionResultsFromUpdate.clear();
            // A moving object may have left the bounds recorded so far: adding it again widens
            // them from its current center, and the grid is then rebuilt below.
            for (CollisionObject object : _movingCollisionObjects) {
                addObject(object, Object_Type.ENUM_MOVING_OBJ);
            }
            if (_mustRecalcWholeWorld) {
                parseScene();
            }
            calculateCollisions();
        }
    }
    
    /**
     * Parse every moving object, position and cell it in the grid, 
     * and then calculate each possible collision with the surrounding cells
     */
    protected void calculateCollisions() {
        for (CollisionObject object : _movingCollisionObjects) {
            allocateCollisionObject(object);
            //Check for collisions with all objects on this and neighbor cells
            int[] cellPosition = getPositionCell(object);
            //Get array indexes to check the 3x3 local region of cells
            int minI = (cellPosition[0] > 0 ? cellPosition[0] - 1 : 0);
            int minJ = (cellPosition[1] > 0 ? cellPosition[1] - 1 : 0);
            if (_objectCells.length > 0 && _objectCells[0].length > 0) {
                int maxI = (cellPosition[0] < _objectCells.length - 1 ? cellPosition[0] + 1 : _objectCells.length - 1);
                int maxJ = (cellPosition[1] < _objectCells[0].length - 1 ? cellPosition[1] + 1 : _objectCells[0].length - 1);
                //Now actually check for collisions on the chosen local region
                for (int i = minI; i <= maxI; i++) {
                    for (int j = minJ; j <= maxJ; j++) {
                        // Every cell is at least as wide and tall as the largest object measured
                        // when added. So an overlapping object must have its center in this cell
                        // or one of the eight around it, and this 3x3 scan is enough.
                        for (CollisionObject receivingObject : _objectCells[i][j]) {
                            if (object == receivingObject) {
                                continue;
                            }

                            //Check that the object to collide with, exists on the parsed objects list
                            if (!_staticCollisionObjects.contains(receivingObject) && !_movingCollisionObjects.contains(receivingObject)) {
                                continue;
                            }

                            //Then call the collision function and store any result
                            CollisionResults result = checkCollision(object, receivingObject);
                            if (result != null) {
                                _collisionResultsFromUpdate.add(result);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the world view. Simple example of non-interactive viewer.
     *
     * @param g Graphics object to render
     * @param view view point coordinates
     */
    public void render(Graphics g, double[] view) {
        // Before the first parse _objectCells is null and the grid is stale, so nothing is drawn.
        if (_mustRecalcWholeWorld) {
            return;
        }
        
        Color colorBackup = g.getColor();
        //Draw the grid
        if (_objectCells.length > 0 && _objectCells[0].length > 0) {
            g.setColor(Color.GREEN);
            double columnLength = _objectCells[0].length * _realCellHeight;
            double rowLength = _objectCells.length * _realCellWidth;
            for (int i = 0; i <= _objectCells.length; i++) {
                double startingXPoint = (_minPosX + i * _realCellWidth) + view[0];
                g.drawLine((int)startingXPoint, (int)(_minPosY + view[1]), (int)startingXPoint, (int)(_minPosY + columnLength + view[1]));
            }
            for (int j = 0; j <= _objectCells[0].length; j++) {
                double startingYPoint = (_minPosY + j * _realCellHeight) + view[1];
                g.drawLine((int)(_minPosX + view[0]), (int)startingYPoint, (int)(_minPosX + rowLength + view[0]), (int)startingYPoint);
            }
        }
        
        //Draw every object on the world
        g.setColor(Color.MAGENTA);
        for (CollisionObject object : _staticCollisionObjects) {
            object.draw(g, view);
        }
        
        //Draw moving objects 
        g.setColor(Color.BLUE);
        for (CollisionObject object : _movingCollisionObjects) {
            object.draw(g, view);
        }
        
        //Draw every possible collision point as well
        g.setColor(Color.RED);
        synchronized (_collisionResultsFromUpdate) {
            for (CollisionResults point : _collisionResultsFromUpdate) {
                g.drawLine((int)(point.collisionPoint[0] + view[0]), (int)(point.collisionPoint[1] + view[1]),
                        (int)(point.collisionPoint[0] + point.collisionNormal[0]*point.collisionPenetration + view[0]), (int)(point.collisionPoint[1] + point.collisionNormal[1]*point.collisionPenetration + view[1]));
            }
        }
        
        g.setColor(colorBackup);
    }
    
    /**
     * Actually check for collisions between two objects. If there's a 
     * collision, return the results.
     * 
     * @param object1 first object to collide with
     * @param object2 second object to collide with
     * @return CollisionResults object or null, in case
     * no collision was found.
     * @pre [object1 && object2] != null
     */
    public static CollisionResults checkCollision(CollisionObject object1, CollisionObject object2) {
        CollisionResults results = null;
        //Check for collisions on the objects using its collision masks
        if (object2.collidesWithMask(object1.getMask())) {
            results = object1.collidesWith(object2);
        }
        return results;
    }
    
    /**
     * Search for the closest collision point on the world against any type of object
     */
    public CollisionResults checkClosestCollisionRayVsWorld(CollisionRay ray, CollisionObject me) {
        return checkClosestCollisionRayVsWorld(ray, me, null);
    }
    
    /**
     * Search for the closest collision point on the world
     * @param ray Ray to check on the world
     * @param me object which ray belongs to
     * @param type Type of objects where we want to search for a collision. Null
     * if we want to check every object
     * @return Null pointer if no collisions were found, or the closest collision
     * point on the grid with its parent object
     */
    public CollisionResults checkClosestCollisionRayVsWorld(CollisionRay ray, CollisionObject me, Object_Type type) {
        /**
         * Parse on the grid to search for objects that can may have a collision
         * over the ray supposed dimensions
         */
        //Get cell indexes to parse and get the little rectangle that encapsulates the ray
        int iMin = (int)((ray.startingPoint[0] - this._minPosX) / this._realCellWidth);
        int jMin = (int)((ray.startingPoint[1] - this._minPosY) / this._realCellHeight);
        int iMax = (int)((ray.startingPoint[0]+ray.direction[0] - this._minPosX) / this._realCellWidth);
        int jMax = (int)((ray.startingPoint[1]+ray.direction[1] - this._minPosY) / this._realCellHeight);
        if(iMin > iMax){int t = iMax; iMax = iMin; iMin = t;}
        if(jMin > jMax){int t = jMax; jMax = jMin; jMin = t;}

        //Get one cell offset for safety
        if(iMin < 1){iMin = 0;}else{iMin--;}
        if(jMin < 1){jMin = 0;}else{jMin--;}
        if(iMax > _objectCells.length - 2){iMax = _objectCells.length-1;}else{iMax++;}
        if(jMax > _objectCells[0].length - 2){jMax = _objectCells[0].length-1;}else{jMax++;}
        
        //Parse objects on all the given cells, and keep the closest collision point
        double distance = ray.length();
        double[] result_point = null;
        CollisionObject result_object = null;
        for (int i = iMin; i <= iMax; i++) {
            for (int j = jMin; j <= jMax; j++) {
                for (CollisionObject object : this._objectCells[i][j]) {
                    if (object == me) {
                        continue;
                    }
        
                    // A null type passes both filters, so every object is checked.
                    if (type == Object_Type.ENUM_STATIC_OBJ && !_staticCollisionObjects.contains(object)) {
                        continue;
                    }
        
                    if (type == Object_Type.ENUM_MOVING_OBJ && !_movingCollisionObjects.contains(object)) {
                        continue;
                    }
        
                    if (object._maskType == 4) {
                        System.out.println("hola!");
                    }
        
                    //Check for masks collisions before actually trying other collision checks
                    if ((ray.mask & object._maskType) == 0) {
                        continue;
                    }
        
                    ArrayList<double[]> results = new ArrayList<double[]>();
                    checkRayVsObject(object, ray, results);
                    for (double[] r : results) {
                        double this_distance = Math.hypot(ray.startingPoint[0] - r[0], ray.startingPoint[1] - r[1]);
                        if (this_distance < distance) {
                            distance = this_distance;
                            result_point = r;
                            result_object = object;
                        }
                    }
                }
            }
        }
        
        if (result_point != null) {
            // Only the first colliding object and the point are set. The point is the array from
            // checkRayVsObject: four values for box edges, two for circles.
            CollisionResults results = new CollisionResults();
            results.collidingObjects[0] = result_object;
            results.collisionPoint = result_point;
            return results;
        }
        
        return null;
    }

    /**
     * Method for determining collision points between an object and a ray. 
     * Every collision point is added to a list.
     *
     * @param obj object to collide with
     * @param ray ray to collide with
     * @param collisionPoints container with every collision point between the
     * ray and the object
     * @throws IllegalArgumentException if obj has an invalid type to calculate
     * its collision with a ray, or if @collisionPoint is null
     * @pre [obj && ray && collisionPoint] != null
     */
    public static void checkRayVsObject(CollisionObject obj, CollisionRay ray, List<double[]> collisionPoints) {
        if (collisionPoints == null) {
            throw new IllegalArgumentException("collisionPoint must be non-null");
        }
        //Check for method derivation using type of collision object
        byte objType = obj.getType();
        // The type code selects the cast: 2 is handled as a CollisionAABBBox and 4 as a
        // CollisionCircle; any other code throws.
        switch (objType) {
            case 2:
                //Use ray vs ray code here. Transform the AABB to four rays, one per side
                CollisionAABBBox bobj = (CollisionAABBBox) obj;
                // Corners run p1 to p4 around the box centered at position plus offset, so the
                // edge rays r12 to r41 close the outline.
                double[] p1 = {bobj.getPosition()[0] + bobj.getOffset()[0] - bobj.getDimension()[0] / 2,
                    bobj.getPosition()[1] + bobj.getOffset()[1] - bobj.getDimension()[1] / 2};
                double[] p2 = {bobj.getPosition()[0] + bobj.getOffset()[0] + bobj.getDimension()[0] / 2,
                    bobj.getPosition()[1] + bobj.getOffset()[1] - bobj.getDimension()[1] / 2};
                double[] p3 = {bobj.getPosition()[0] + bobj.getOffset()[0] + bobj.getDimension()[0] / 2,
                    bobj.getPosition()[1] + bobj.getOffset()[1] + bobj.getDimension()[1] / 2};
                double[] p4 = {bobj.getPosition()[0] + bobj.getOffset()[0] - bobj.getDimension()[0] / 2,
                    bobj.getPosition()[1] + bobj.getOffset()[1] + bobj.getDimension()[1] / 2};
                CollisionRay r12 = new CollisionRay();
                r12.startingPoint = p1;
                r12.direction[0] = p2[0] - p1[0];
                r12.direction[1] = p2[1] - p1[1];
                CollisionRay r23 = new CollisionRay();
                r23.startingPoint = p2;
                r23.direction[0] = p3[0] - p2[0];
                r23.direction[1] = p3[1] - p2[1];
                CollisionRay r34 = new CollisionRay();
                r34.startingPoint = p3;
                r34.direction[0] = p4[0] - p3[0];
                r34.direction[1] = p4[1] - p3[1];
                CollisionRay r41 = new CollisionRay();
                r41.startingPoint = p4;
                r41.direction[0] = p1[0] - p4[0];
                r41.direction[1] = p1[1] - p4[1];

                double[] cp12 = checkCollisionRayVsRay(ray, r12);
                if (cp12 != null) {
                    // Both parameters in [0,1] mean the hit lies on the query ray's segment and on
                    // this edge. A ray through a corner can be reported by both adjacent edges.
                    if (cp12[2] <= 1.0 && cp12[2] >= 0.0) {
                        if (cp12[3] <= 1.0 && cp12[3] >= 0.0) {
                            collisionPoints.add(cp12);
                        }
                    }
                }

                double[] cp23 = checkCollisionRayVsRay(ray, r23);
                if (cp23 != null) {
                    if (cp23[2] <= 1.0 && cp23[2] >= 0.0) {
                        if (cp23[3] <= 1.0 && cp23[3] >= 0.0) {
                            collisionPoints.add(cp23);
                        }
                    }
                }

                double[] cp34 = checkCollisionRayVsRay(ray, r34);
                if (cp34 != null) {
                    if (cp34[2] <= 1.0 && cp34[2] >= 0.0) {
                        if (cp34[3] <= 1.0 && cp34[3] >= 0.0) {
                            collisionPoints.add(cp34);
                        }
                    }
                }

                double[] cp41 = checkCollisionRayVsRay(ray, r41);
                if (cp41 != null) {
                    if (cp41[2] <= 1.0 && cp41[2] >= 0.0) {
                        if (cp41[3] <= 1.0 && cp41[3] >= 0.0) {
                            collisionPoints.add(cp41);
                        }
                    }
                }
                break;
            case 4:
                CollisionCircle cobj = (CollisionCircle) obj;
                double[] circleCenter = cobj.getPosition();
                //Check first that the ray intersects the inner region of the circle
                //(Performance issue: this checking can be done before calling this method)
                double distance = Math.abs(ray.distanceToPoint(circleCenter[0], circleCenter[1]));
                double radius = cobj.getRadius();
                if (distance <= radius) {
                    // A tangent ray, at a distance equal to the radius, adds no point.
                    if (distance < radius) {
                        //The ray is inside the circle, so move the ray to the local coordinates of
                        //the circle as center
                        CollisionRay movedRay = new CollisionRay();
                        movedRay.startingPoint[0] = ray.startingPoint[0] - circleCenter[0];
                        movedRay.startingPoint[1] = ray.startingPoint[1] - circleCenter[1];
                        // This shares the caller's direction array rather than copying it; it is
                        // only read below.
                        movedRay.direction = ray.direction;
                        //Add now the collision point (actually two collision points.)
                        double D1 = (movedRay.startingPoint[0] * movedRay.direction[1] - movedRay.startingPoint[1] * movedRay.direction[0]);
                        double dx = movedRay.direction[0];
                        double dy = movedRay.direction[1];
                        double dr_sqr = (dx * dx + dy * dy);
                        double discriminant = radius * radius * dr_sqr - D1 * D1;

                        // Rounding can push the discriminant slightly below zero near tangency;
                        // then no point is added.
                        if (discriminant < 0) {
                            System.err.println("checkRayVsObject: discriminant for ray vs circle is negative.");
                            break;
                        }

                        double root = Math.sqrt(discriminant);
                        // The sign of dy, with 0 counted as positive, pairs each x with its y.
                        // Both points lie on the infinite line through the ray; like the box
                        // edges, a point is kept only where the ray's parameter is in [0,1].
                        double x1 = (((D1 * dy + (dy >= 0 ? 1 : -1) * dx * root) / dr_sqr));
                        double y1 = (((-D1 * dx + Math.abs(dy) * root)) / dr_sqr);
                        double t1 = ((x1 - movedRay.startingPoint[0]) * dx + (y1 - movedRay.startingPoint[1]) * dy) / dr_sqr;
                        if (t1 >= 0.0 && t1 <= 1.0) {
                            collisionPoints.add(new double[]{x1 + circleCenter[0], y1 + circleCenter[1]});
                        }
                        if (distance != radius) {
                            double x2 = (((D1 * dy - (dy >= 0 ? 1 : -1) * dx * root) / dr_sqr));
                            double y2 = (((-D1 * dx - Math.abs(dy) * root)) / dr_sqr);
                            double t2 = ((x2 - movedRay.startingPoint[0]) * dx + (y2 - movedRay.startingPoint[1]) * dy) / dr_sqr;
                            if (t2 >= 0.0 && t2 <= 1.0) {
                                collisionPoints.add(new double[]{x2 + circleCenter[0], y2 + circleCenter[1]});
                            }
                        }
                    }
                }
                break;
            default:
               throw new IllegalArgumentException("Cannot determine a collision algorithm for object type: " + objType);
        }
    }

    /**
     * Check for the collision point between two rays. If no collision was 
     * found, returns null.
     * 
     * @param ray1 First ray to collide with
     * @param ray2 Second ray to collide with
     * @return calculated collision point, or null if no collision was found.
     * @throws IllegalArgumentException if any of the input rays is null
     * @pre [ray1 && ray2] != null
     */
    public static double[] checkCollisionRayVsRay(CollisionRay ray1, CollisionRay ray2) {
        if (ray1 != null && ray2 != null) {
            // Solves start1 + l1*d1 = start2 + l2*d2 by Cramer's rule. A zero determinant means
            // parallel or collinear rays and gives null.
            double determinant = -ray1.direction[0] * ray2.direction[1] + ray2.direction[0] * ray1.direction[1];
            if (determinant != 0) {
                double collisionPoint[] = new double[4];
                double numerand = ray2.direction[0] * (ray2.startingPoint[1] - ray1.startingPoint[1]) - ray2.direction[1] * (ray2.startingPoint[0] - ray1.startingPoint[0]);
                double llanda1 = numerand / determinant;
                numerand = ray1.direction[0] * (ray2.startingPoint[1] - ray1.startingPoint[1]) - ray1.direction[1] * (ray2.startingPoint[0] - ray1.startingPoint[0]);
                double llanda2 = numerand / determinant;
                //Now calculate the intersection point of the two rays
                collisionPoint[0] = ray1.startingPoint[0] + llanda1 * ray1.direction[0];
                collisionPoint[1] = ray1.startingPoint[1] + llanda1 * ray1.direction[1];
                //Store the intersection parameter of each ray as well
                collisionPoint[2] = llanda1;
                collisionPoint[3] = llanda2;
                return collisionPoint;
            }
        } else {
            throw new IllegalArgumentException("Both rays must be non-null.");
        }
        return null;
    }
}
