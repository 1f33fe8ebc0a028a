/*
 * Drives one bullet through the shared Spawner and Clock singletons: the spawner hands it to the
 * world on a tick, each tick moves it, and after enough ticks it is removed. A listener flag, set
 * only from onActivate, records that its listeners were told.
 */
package quaronia.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

import quaronia.blip.BlipArchetype;
import quaronia.environment.Clock;
import quaronia.environment.Spawner;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

public class ProjectileLifecycleTest
{
	/**
	 * A bullet handed to the spawner joins the world on the next tick, moves by its velocity each
	 * tick, and once it outlives its archetype's lifetime leaves the world and tells its listeners.
	 */
	@Test
	public void spawnedBulletMovesThenIsDestroyedWithListenersTold() throws Exception
	{
		final BlipArchetype blip = new BlipArchetype();
		blip.setMoveable(true);
		blip.setMaxVelocity(-1);
		BulletArchetype archetype = new BulletArchetype()
		{
			public BlipArchetype getBlipArchetype()
			{
				return blip;
			}
		};
		archetype.setLifetime(3);
		Entity bullet = archetype.getEntity();
		bullet.setPosition(new Position(new CoordsDouble(0, 0), 0));
		bullet.setVelocity(new Position(new CoordsDouble(5, 0), 0));
		// A one-element array, because the anonymous listener can only write through a final
		// reference.
		final boolean[] told = new boolean[1];
		bullet.addListener(new EntityListener()
		{
			public void onEntityAdded(CodedEntity entity) {}
			public void onDefinitionLoaded(EntityDefinition definition) {}
			public void onActivate() { told[0] = true; }
			public void onDeactivate() {}
			public void onReset() {}
		});

		Spawner.getInstance().addEntity(bullet);
		Clock.getInstance().tick();
		assertTrue(inWorld(bullet));
		// The velocity is 5 along x from the origin, so any move on this tick leaves x above 0.
		assertTrue(bullet.getPosition2().getX() > 0);
		assertFalse(told[0]);

		// Six ticks in all, which is well past the lifetime of 3.
		for (int i = 0; i < 5; i++)
			Clock.getInstance().tick();
		assertTrue(told[0]);
		assertTrue(bullet.isRemoved());
		assertFalse(inWorld(bullet));
	}

	/**
	 * Compares by identity against every entity the clock iterates, so an equal but distinct
	 * entity does not count.
	 */
	private static boolean inWorld(Entity entity)
	{
		for (Iterator i = Clock.getInstance().entityIterator(); i.hasNext(); )
			if (i.next() == entity)
				return true;
		return false;
	}
}
