/*
 * A map point entity with an empty update; it only carries its position.
 */
package com.aldavik.ld33.logic.entity;

public class FinalExplosionPoint extends IPointEntity
{
	@Override
	public void update(int dt)
	{
		
	}
}
