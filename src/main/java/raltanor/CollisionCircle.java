/*
 * Tests a circle against another circle or against an axis-aligned box; any type other than 4 is
 * cast as a box. CollisionAABBBox also runs this box test for box-against-circle and reverses the
 * result.
 */
package raltanor;

import java.awt.Graphics;

/**
 * Circle centred on position plus offset (type 4).
 */
public class CollisionCircle extends CollisionObject
{
    protected double _radius;

    public CollisionCircle()
    {
    }

    public CollisionCircle(Object parent)
    {
        super(parent);
    }

    public void setRadius(double radius)
    {
        _radius = radius;
    }

    public double getRadius()
    {
        return _radius;
    }

    @Override
    public byte getType()
    {
        return 4;
    }

    @Override
    public double getTotalWidth()
    {
        return 2 * _radius;
    }

    @Override
    public double getTotalHeight()
    {
        return 2 * _radius;
    }

    /**
     * Circle against a circle or an axis-aligned box.
     */
    @Override
    public CollisionResults collidesWith(CollisionObject other)
    {
        double[] c = getTrueCenter();
        double[] o = other.getTrueCenter();
        if (other.getType() == 4)
        {
            double r = ((CollisionCircle) other)._radius;
            // Example: radii 3 and 2 with centres 4 apart give penetration 1. The normal is the
            // unit vector between the centres, and the point is the edge of other nearest this
            // centre.
            double d = Math.hypot(o[0] - c[0], o[1] - c[1]);
            double penetration = _radius + r - d;
            if (penetration <= 0)
            {
                return null;
            }
            double nx = (o[0] - c[0]) / d;
            double ny = (o[1] - c[1]) / d;
            return results(other, nx, ny, penetration, o[0] - nx * r, o[1] - ny * r);
        }

        double[] dimension = ((CollisionAABBBox) other).getDimension();
        double hw = dimension[0] / 2;
        double hh = dimension[1] / 2;
        // Closest point of the box to the centre
        double qx = Math.max(o[0] - hw, Math.min(c[0], o[0] + hw));
        double qy = Math.max(o[1] - hh, Math.min(c[1], o[1] + hh));
        // The closest point can coincide with the centre, giving d zero, only when the centre lies
        // inside the box or on its edge; that case is handled below.
        double d = Math.hypot(qx - c[0], qy - c[1]);
        if (d > 0)
        {
            // Example: radius 5 with the closest point 3 away gives penetration 2, and the normal
            // points from the centre toward the box.
            if (d >= _radius)
            {
                return null;
            }
            return results(other, (qx - c[0]) / d, (qy - c[1]) / d, _radius - d, qx, qy);
        }

        // The centre is inside the box: it leaves through the nearest face.
        double fx = hw - Math.abs(c[0] - o[0]);
        double fy = hh - Math.abs(c[1] - o[1]);
        // fx and fy are the distances from the centre to the nearest side and to the nearest top
        // or bottom face. The nearer one wins, and y wins on a tie. Example: half-width 4 with the
        // centre 3 to the right gives fx 1, normal -1 and penetration radius + 1, and the point
        // lies on the box's right face.
        if (fx < fy)
        {
            double nx = c[0] > o[0] ? -1 : 1;
            return results(other, nx, 0, _radius + fx, c[0] - nx * fx, c[1]);
        }
        double ny = c[1] > o[1] ? -1 : 1;
        return results(other, 0, ny, _radius + fy, c[0], c[1] - ny * fy);
    }

    @Override
    public void draw(Graphics g, double[] view)
    {
        double[] c = getTrueCenter();
        g.drawOval((int) (c[0] - _radius + view[0]), (int) (c[1] - _radius + view[1]),
            (int) (2 * _radius), (int) (2 * _radius));
    }
}
