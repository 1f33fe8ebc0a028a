/*
 * A projectile that, when it snaps or runs out its lifetime, adds an entity built from its
 * archetype's explosion to the environment at its own position. It collides with a DefaultDamage
 * filter and uses a shared square marker as its default image.
 */
package quaronia.entity;

import quaronia.environment.Spawner;
import quaronia.environment.collision.CollisionWeight;
import quaronia.image.SquareMarker;

import obrolia.coords.Coords;
import obrolia.image.RenderLayer;

/**
 * Projectile which spawns its archetype's explosion at its own position.
 */
public class Shell extends Projectile
{
	public static final RenderLayer
			SPRITE = new SquareMarker();

	protected Shell()
	{
		
	}
	
	@Override
	public void onSnap(Coords point)
	{
		try
		{
			Spawner object = getEnvironment();
			ShellArchetype archetype = (ShellArchetype)this.getArchetype();
			Explosion explosion = (Explosion)archetype.getExplosion().getEntity();
			explosion.assignGroupOf(this);
			// The explosion is placed at the shell's own position, not at the snap point passed
			// in.
			explosion.setPosition(this.getPosition());
			object.addEntity(explosion);
		}
		catch(Exception e)
		{
			// Failures are printed and swallowed, so a missing explosion does not abort the
			// caller's step.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onExpire()
	{
		// Expiry spawns the same explosion, and Projectile.moveStep destroys the shell right
		// after.
		this.onSnap(this.getPosition2());
	}
	
	@Override
	public CollisionWeight getCollisionFilter()
	{
		return new DefaultDamage();
	}
	
	@Override
	public RenderLayer getDefaultImage()
	{
		return SPRITE;
	}
	
}
