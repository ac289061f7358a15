package raltanor;

/**
 * Outcome of a collision test: the two objects, the unit normal pointing from the first object
 * toward the second, and how deep they overlap along that normal. The point is the second
 * object's deepest point inside the first, so point + normal * penetration lies on the first
 * object's outline.
 */
public class CollisionResults
{
    public CollisionObject[] collidingObjects = new CollisionObject[2];
    public double[] collisionPoint;
    public double[] collisionNormal;
    public double collisionPenetration;
}
