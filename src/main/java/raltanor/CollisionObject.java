package raltanor;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Base of every shape in the collision world. A shape is centred on its position plus its
 * offset. Its collision type is one bit (_maskType) and its mask holds the types it collides
 * with; a new object is of type 1 and collides with type 1.
 */
public abstract class CollisionObject
{
    /** Grid cell the object is listed in, kept by RaltaNor. */
    public ArrayList<CollisionObject> _parentCell;
    public byte _maskType = 1;

    protected byte _mask = 1;
    protected Object _parent;
    protected double[] _position = new double[2];
    protected double[] _offset = new double[2];

    public CollisionObject()
    {
    }

    /**
     * @param parent owner of this shape, returned by getParent()
     */
    public CollisionObject(Object parent)
    {
        _parent = parent;
    }

    public Object getParent()
    {
        return _parent;
    }

    public void setPosition(double x, double y)
    {
        _position[0] = x;
        _position[1] = y;
    }

    public double[] getPosition()
    {
        return _position;
    }

    public void setOffset(double x, double y)
    {
        _offset[0] = x;
        _offset[1] = y;
    }

    public double[] getOffset()
    {
        return _offset;
    }

    /**
     * @return the shape's centre: position plus offset
     */
    public double[] getTrueCenter()
    {
        return new double[]{_position[0] + _offset[0], _position[1] + _offset[1]};
    }

    public void setCollisionType(byte type)
    {
        _maskType = type;
    }

    /**
     * Sets or clears the given type bits in this object's mask.
     */
    public void setCollisionWith(byte type, boolean collides)
    {
        _mask = (byte) (collides ? _mask | type : _mask & ~type);
    }

    public byte getMask()
    {
        return _mask;
    }

    /**
     * @return true if the mask holds this object's type
     */
    public boolean collidesWithMask(byte mask)
    {
        return (mask & _maskType) != 0;
    }

    /**
     * @return 2 for an axis-aligned box, 4 for a circle
     */
    public abstract byte getType();

    public abstract double getTotalWidth();

    public abstract double getTotalHeight();

    /**
     * @return null when the shapes are apart, else the results with this object first and the
     * normal pointing toward other
     */
    public abstract CollisionResults collidesWith(CollisionObject other);

    /**
     * Draws the outline in the current colour, shifted by view.
     */
    public abstract void draw(Graphics g, double[] view);

    /**
     * Builds the results of this object against other.
     */
    protected CollisionResults results(CollisionObject other, double nx, double ny, double penetration, double px, double py)
    {
        CollisionResults r = new CollisionResults();
        r.collidingObjects[0] = this;
        r.collidingObjects[1] = other;
        r.collisionNormal = new double[]{nx, ny};
        r.collisionPenetration = penetration;
        r.collisionPoint = new double[]{px, py};
        return r;
    }
}
