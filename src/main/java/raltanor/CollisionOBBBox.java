package raltanor;

import java.awt.Graphics;

/**
 * Box centred on position plus offset and rotated by an angle about its centre. Only drawn: it
 * takes no part in collision tests.
 */
public class CollisionOBBBox
{
    protected double[] _position = new double[2];
    protected double[] _offset = new double[2];
    protected double[] _dimension = new double[2];
    protected double _angle;

    /**
     * @param angle rotation in radians
     */
    public void setAngle(double angle)
    {
        _angle = angle;
    }

    public void setPosition(double x, double y)
    {
        _position[0] = x;
        _position[1] = y;
    }

    public void setOffset(double x, double y)
    {
        _offset[0] = x;
        _offset[1] = y;
    }

    public void setDimension(double width, double height)
    {
        _dimension[0] = width;
        _dimension[1] = height;
    }

    /**
     * Draws the rotated outline in the current colour, shifted by view.
     */
    public void draw(Graphics g, double[] view)
    {
        double cos = Math.cos(_angle);
        double sin = Math.sin(_angle);
        int[] xs = new int[4];
        int[] ys = new int[4];
        double[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        for (int i = 0; i < 4; i++)
        {
            double x = corners[i][0] * _dimension[0] / 2;
            double y = corners[i][1] * _dimension[1] / 2;
            xs[i] = (int) (_position[0] + _offset[0] + x * cos - y * sin + view[0]);
            ys[i] = (int) (_position[1] + _offset[1] + x * sin + y * cos + view[1]);
        }
        g.drawPolygon(xs, ys, 4);
    }
}
