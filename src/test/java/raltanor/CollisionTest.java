/*
 * Checks the pairwise collision shapes and the RaltaNor world that holds them. A shape's
 * collidesWith returns null when there is no contact. Otherwise it returns a CollisionResults
 * whose normal is a unit vector pointing from the caller towards the other object, whose
 * penetration is the overlap depth along that normal, whose collidingObjects start with the caller
 * and whose collisionPoint marks the contact. World tests add objects, call update once and then
 * cast a ray or ask for collisions. The last test checks that collision-type bits in a mask decide
 * which pairs are tested.
 */
package raltanor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class CollisionTest
{
    /**
     * Positions are centres: a circle at x with radius r spans x - r to x + r.
     */
    private static CollisionCircle circle(double x, double y, double r)
    {
        CollisionCircle c = new CollisionCircle();
        c.setPosition(x, y);
        c.setRadius(r);
        return c;
    }

    /**
     * w and h are full widths centred on the position, so box(14, 0, 10, 10) spans x 9 to 19.
     */
    private static CollisionAABBBox box(double x, double y, double w, double h)
    {
        CollisionAABBBox b = new CollisionAABBBox();
        b.setPosition(x, y);
        b.setDimension(w, h);
        return b;
    }

    private static void assertHit(CollisionResults r, double nx, double ny, double penetration)
    {
        assertNotNull(r);
        assertArrayEquals(new double[]{nx, ny}, r.collisionNormal, 1e-9);
        assertEquals(penetration, r.collisionPenetration, 1e-9);
    }

    @Test
    void circleVsCircle()
    {
        CollisionCircle a = circle(0, 0, 10);
        CollisionCircle b = circle(15, 0, 10);
        CollisionResults r = a.collidesWith(b);
        // Centres 15 apart against a radius sum of 20 give a penetration of 5 along +x; the
        // contact point lies 5 from a's centre.
        assertHit(r, 1, 0, 5);
        assertSame(a, r.collidingObjects[0]);
        assertSame(b, r.collidingObjects[1]);
        assertArrayEquals(new double[]{5, 0}, r.collisionPoint, 1e-9);
        // Swapping the caller flips the normal but keeps the depth.
        assertHit(b.collidesWith(a), -1, 0, 5);
        // Centres 25 apart exceed the radius sum of 20, so there is no result.
        assertNull(a.collidesWith(circle(25, 0, 10)));
    }

    @Test
    void circleVsBox()
    {
        CollisionCircle c = circle(0, 0, 10);
        CollisionAABBBox b = box(14, 0, 10, 10);
        // The circle reaches x 10 and the box starts at 9, so they overlap by 1.
        assertHit(c.collidesWith(b), 1, 0, 1);
        CollisionResults r = b.collidesWith(c);
        assertHit(r, -1, 0, 1);
        assertSame(b, r.collidingObjects[0]);
        // The contact point here is the circle's rightmost point, (10, 0).
        assertArrayEquals(new double[]{10, 0}, r.collisionPoint, 1e-9);
        // Centre inside the box: pushed out through the nearest (left) face
        assertHit(circle(12, 0, 10).collidesWith(b), 1, 0, 13);
        // This box spans 15 to 25, beyond the circle's edge at 10.
        assertNull(c.collidesWith(box(20, 0, 10, 10)));
    }

    @Test
    void boxVsBox()
    {
        CollisionAABBBox a = box(0, 0, 10, 10);
        CollisionAABBBox b = box(0, 0, 10, 10);
        // The offset moves b's centre to (8, 2): its x range 3 to 13 overlaps a's -5 to 5 by 2 and
        // its y range -3 to 7 overlaps by 8, so the smaller x overlap gives the normal and depth.
        b.setOffset(8, 2);
        CollisionResults r = a.collidesWith(b);
        assertHit(r, 1, 0, 2);
        // x 3 is b's left face and y 1 is the middle of the shared y range -3 to 5.
        assertArrayEquals(new double[]{3, 1}, r.collisionPoint, 1e-9);
        // This box spans y -14 to -4 and overlaps a's bottom edge at -5 by 1, far less than the x
        // overlap of 9, so the normal is (0, -1).
        assertHit(a.collidesWith(box(1, -9, 10, 10)), 0, -1, 1);
        // Spanning x 6 to 16, this box leaves a 1 px gap after a's edge at 5.
        assertNull(a.collidesWith(box(11, 0, 10, 10)));
    }

    /** A world with a 10x40 wall centred at (wallX, 50) and a circle of radius 10 at (100, 50). */
    private static RaltaNor world(CollisionAABBBox wall, CollisionCircle target)
    {
        // Both objects are added as static, and update runs once before any query.
        RaltaNor world = new RaltaNor();
        world.addObject(wall, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
        world.addObject(target, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
        world.update();
        return world;
    }

    private static CollisionRay ray()
    {
        CollisionRay ray = new CollisionRay();
        // The ray starts at (0, 50), the height of both test objects' centres, and runs 150 along
        // x.
        ray.startingPoint[0] = 0;
        ray.startingPoint[1] = 50;
        ray.direction[0] = 150;
        return ray;
    }

    @Test
    void rayStopsAtTheClosestObject()
    {
        CollisionAABBBox wall = box(50, 50, 10, 40);
        CollisionCircle target = circle(100, 50, 10);
        // The wall spans x 45 to 55 and the circle 90 to 110, so the wall is hit first, at x 45.
        CollisionResults r = world(wall, target).checkClosestCollisionRayVsWorld(ray(), null);
        assertSame(wall, r.collidingObjects[0]);
        assertEquals(45, r.collisionPoint[0], 1e-9);

        // At y 150 the wall spans y 130 to 170 and no longer crosses the ray at y 50, so the
        // circle's near edge at 90 is the closest hit.
        r = world(box(50, 150, 10, 40), target).checkClosestCollisionRayVsWorld(ray(), null);
        assertSame(target, r.collidingObjects[0]);
        assertEquals(90, r.collisionPoint[0], 1e-9);
    }

    @Test
    void rayMissesACircleBehindItsStart()
    {
        // Spanning x -50 to -30, this circle lies wholly behind the ray's start, so neither the
        // single-object check nor the world query finds it.
        CollisionCircle behind = circle(-40, 50, 10);
        ArrayList<double[]> points = new ArrayList<double[]>();
        RaltaNor.checkRayVsObject(behind, ray(), points);
        assertTrue(points.isEmpty());
        assertNull(world(box(50, 150, 10, 40), behind).checkClosestCollisionRayVsWorld(ray(), null));

        // A ray starting inside the circle leaves it once, ahead of its start.
        RaltaNor.checkRayVsObject(circle(0, 50, 10), ray(), points);
        // The entry point at x -10 is behind the start and dropped; only the exit at 10 is kept.
        assertEquals(1, points.size());
        assertArrayEquals(new double[]{10, 50}, points.get(0), 1e-9);
    }

    @Test
    void movingObjectsStillCollidePastTheBoundsTheyWereAddedIn()
    {
        RaltaNor world = new RaltaNor();
        CollisionCircle a = circle(50, 50, 10);
        CollisionCircle b = circle(100, 100, 10);
        // Both are added as moving objects about 71 apart, more than their radius sum of 20.
        world.addObject(a, RaltaNor.Object_Type.ENUM_MOVING_OBJ);
        world.addObject(b, RaltaNor.Object_Type.ENUM_MOVING_OBJ);
        world.update();
        assertTrue(world.getCollisionsWith(a).isEmpty());

        // Both are moved far from where they were added and end 10 apart, overlapping by 10; the
        // second update must pick them up.
        a.setPosition(400, 400);
        b.setPosition(410, 400);
        world.update();
        // Each of the two movers reports the pair.
        assertEquals(2, world.getCollisionsWith(a).size());
    }

    @Test
    void masks()
    {
        CollisionAABBBox wall = box(50, 50, 10, 40);
        // The wall gets type 4 and the ray then clears bit 4 in its own mask, so the ray passes
        // through the wall and reaches the circle behind it.
        wall.setCollisionType((byte) 4);
        CollisionCircle target = circle(100, 50, 10);
        CollisionRay ray = ray();
        ray.setCollisionWith((byte) 4, false);
        assertSame(target, world(wall, target).checkClosestCollisionRayVsWorld(ray, null).collidingObjects[0]);

        // An object of type 2 is outside a default mask (bit 1) until that bit is set
        CollisionCircle mover = circle(0, 0, 10);
        CollisionCircle other = circle(5, 0, 10);
        other.setCollisionType((byte) 2);
        assertNull(RaltaNor.checkCollision(mover, other));
        mover.setCollisionWith((byte) 2, true);
        assertNotNull(RaltaNor.checkCollision(mover, other));
    }
}
