package raltanor;

import java.awt.Graphics;

/**
 * Segment from startingPoint to startingPoint + direction. Its mask holds the collision types
 * it stops at; every bit is set to start.
 */
public class CollisionRay
{
    public double[] startingPoint = new double[2];
    public double[] direction = new double[2];
    public byte mask = (byte) 0xFF;

    /**
     * Sets or clears the given type bits in the mask.
     */
    public void setCollisionWith(byte type, boolean collides)
    {
        mask = (byte) (collides ? mask | type : mask & ~type);
    }

    /**
     * @return the length of direction
     */
    public double length()
    {
        return Math.hypot(direction[0], direction[1]);
    }

    /**
     * @return the distance from (x, y) to the line through the ray
     */
    public double distanceToPoint(double x, double y)
    {
        double cross = direction[0] * (y - startingPoint[1]) - direction[1] * (x - startingPoint[0]);
        return Math.abs(cross) / length();
    }

    /**
     * Draws the segment in the current colour, shifted by view.
     */
    public void draw(Graphics g, double[] view)
    {
        g.drawLine((int) (startingPoint[0] + view[0]), (int) (startingPoint[1] + view[1]),
            (int) (startingPoint[0] + direction[0] + view[0]), (int) (startingPoint[1] + direction[1] + view[1]));
    }
}
