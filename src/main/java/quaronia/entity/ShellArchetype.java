/*
 * Configures shells: createEntity builds a Shell with the archetype's image and a DamageableBody
 * collision shape. The size and explosion archetype set by the builder are kept here for the shell
 * to read when it explodes.
 */
package quaronia.entity;

import quaronia.environment.DamageableBody;
import quaronia.environment.shape.PointShape;
import quaronia.environment.shape.Shape3;
import quaronia.image.TrailLine;

import java.awt.Color;

/**
 * Archetype for shells. Holds the explosion they spawn.
 */
public class ShellArchetype extends ProjectileArchetype
{
	private float size;
	private int color;
	private ExplosionArchetype explosion;

	@Override
	public Entity createEntity()
	{
		new TrailLine((int)(size * 2.0), new Color(color));
		Shell entity = new Shell();
		entity.storeImage(getImage2());
		entity.setCollisionShape(new DamageableBody());
		return entity;
	}
	
	@Override
	public Shape3 getShape()
	{
		// Returns a new point shape on each call, unlike the shared template in
		// ProjectileArchetype.
		return new PointShape();
	}
	
	public void setSize(float size)
	{
		this.size = size;
	}
	
	public float getScale()
	{
		return size;
	}
	
	public void setExplosion(ExplosionArchetype archetype)
	{
		this.explosion = archetype;
	}
	
	public ExplosionArchetype getExplosion()
	{
		return this.explosion;
	}
	
	@Override
	public int getIndex()
	{
		// Reports the explosion's duration, so setExplosion must have been called first or this
		// throws NullPointerException.
		return getExplosion().getDuration();
	}
	
}
