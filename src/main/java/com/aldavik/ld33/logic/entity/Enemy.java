/*
 * Enemy with one health point that draws its sprite plus a translucent red cone showing its field
 * of view. The cone's reach and half-angle come from VISION_DISTANCE_RELAX and VISION_ANGLE_RELAX,
 * which subclasses set in their constructors.
 */
package com.aldavik.ld33.logic.entity;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

public class Enemy extends Character
{
	/**
	 * Package-private and zero until a subclass sets them. With zero, the cone collapses to a
	 * point.
	 */
	double VISION_DISTANCE_RELAX;
	double VISION_ANGLE_RELAX;

	public Enemy()
	{
		_maxHealth = 1;
	}

	@Override
	public void render(Graphics2D g, double[] cameraPos)
	{
		super.render(g, cameraPos);
		drawCone(g, cameraPos);
	}

	public void drawCone(Graphics2D g, double[] cameraPos)
	{
		// The previous composite is restored at the end, so later drawing is not left at 10%
		// opacity.
		Composite c = g.getComposite();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.10f));

		// Seven arc points plus the centre at index N, stepping 2*VISION_ANGLE_RELAX/(N - 1) so the
		// last point lies on the far edge. At 45 degrees that is 15 degrees per step.
		int N = 7;
		int x[] = new int[N + 1];
		int y[] = new int[N + 1];
		
		// The cone is centred on the last movement direction.
		double angleOffset = getLastDirectionAsVector2D().angle();
				
		double initialAngle = angleOffset - VISION_ANGLE_RELAX;
		double angleStep = VISION_ANGLE_RELAX * 2 / (N - 1);
		// The cone apex is the enemy position offset by the camera, the same offset used for the
		// arc points.
		x[N] = (int) ((getPosition()._x) + (cameraPos[0]));
		y[N] = (int) ((getPosition()._y) + (cameraPos[1]));
		for (int i = 0; i < N; i++)
		{
			x[i] = (int) (Math.cos(initialAngle) * VISION_DISTANCE_RELAX + x[N]);
			y[i] = (int) (Math.sin(initialAngle) * VISION_DISTANCE_RELAX + y[N]);

			initialAngle += angleStep;
		}

		x[N] = (int) ((getPosition()._x) + (cameraPos[0]));
		y[N] = (int) ((getPosition()._y) + (cameraPos[1]));

		g.setColor(Color.RED);
		g.fillPolygon(x, y, N + 1);

		g.setComposite(c);
	}
}
