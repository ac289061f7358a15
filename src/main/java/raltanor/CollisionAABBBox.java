/*
 * Tests an axis-aligned box against another box or a circle, and returns CollisionResults with
 * this box first. For a circle it runs the circle's own test and turns the result around. For two
 * boxes it measures the overlap on each axis from the centres and half-sizes.
 */
package raltanor;

import java.awt.Graphics;

/**
 * Axis-aligned box centred on position plus offset (type 2). The dimension is the full width
 * and height.
 */
public class CollisionAABBBox extends CollisionObject
{
    protected double[] _dimension = new double[2];

    public CollisionAABBBox()
    {
    }

    public CollisionAABBBox(Object parent)
    {
        super(parent);
    }

    public void setDimension(double width, double height)
    {
        _dimension[0] = width;
        _dimension[1] = height;
    }

    public double[] getDimension()
    {
        return _dimension;
    }

    @Override
    public byte getType()
    {
        return 2;
    }

    @Override
    public double getTotalWidth()
    {
        return _dimension[0];
    }

    @Override
    public double getTotalHeight()
    {
        return _dimension[1];
    }

    /**
     * Box against a circle or another axis-aligned box. Boxes are pushed apart along the axis
     * where they overlap least.
     */
    @Override
    public CollisionResults collidesWith(CollisionObject other)
    {
        if (other.getType() == 4)
        {
            // The circle's test puts the circle first. Negating its normal makes the normal point
            // toward the circle, and p + n * depth moves the point onto the circle's outline,
            // which is its deepest point inside this box.
            CollisionResults r = other.collidesWith(this);
            if (r == null)
            {
                return null;
            }
            double[] n = r.collisionNormal;
            double[] p = r.collisionPoint;
            double depth = r.collisionPenetration;
            return results(other, -n[0], -n[1], depth, p[0] + n[0] * depth, p[1] + n[1] * depth);
        }

        double[] a = getTrueCenter();
        double[] b = other.getTrueCenter();
        // Any type other than 4 is cast as a box.
        double[] dimension = ((CollisionAABBBox) other)._dimension;
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        // The overlap on an axis is half the summed sizes minus the centre distance. Example:
        // widths 10 and 6 with centres 5 apart give 8 - 5 = 3.
        double ox = (_dimension[0] + dimension[0]) / 2 - Math.abs(dx);
        double oy = (_dimension[1] + dimension[1]) / 2 - Math.abs(dy);
        // Edges that only touch (zero overlap) count as apart.
        if (ox <= 0 || oy <= 0)
        {
            return null;
        }
        // The push goes along the shallower axis, and y is chosen on a tie. Example: ox 3 and oy 7
        // push along x by 3, with the sign of dx pointing toward other.
        if (ox < oy)
        {
            double s = dx >= 0 ? 1 : -1;
            // On the other axis the point is the middle of the span both boxes share. On the push
            // axis it is the face of other that is nearest this box.
            double py = (Math.max(a[1] - _dimension[1] / 2, b[1] - dimension[1] / 2)
                + Math.min(a[1] + _dimension[1] / 2, b[1] + dimension[1] / 2)) / 2;
            return results(other, s, 0, ox, b[0] - s * dimension[0] / 2, py);
        }
        double s = dy >= 0 ? 1 : -1;
        double px = (Math.max(a[0] - _dimension[0] / 2, b[0] - dimension[0] / 2)
            + Math.min(a[0] + _dimension[0] / 2, b[0] + dimension[0] / 2)) / 2;
        return results(other, 0, s, oy, px, b[1] - s * dimension[1] / 2);
    }

    @Override
    public void draw(Graphics g, double[] view)
    {
        double[] c = getTrueCenter();
        g.drawRect((int) (c[0] - _dimension[0] / 2 + view[0]), (int) (c[1] - _dimension[1] / 2 + view[1]),
            (int) _dimension[0], (int) _dimension[1]);
    }
}
