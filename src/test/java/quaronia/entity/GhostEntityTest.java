package quaronia.entity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.BlipArchetype;
import quaronia.environment.Clock;
import quaronia.environment.Spawner;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

public class GhostEntityTest
{
	/**
	 * A player's ghost in the world keeps a blip, under the entity's serial, for an entity within
	 * its sensor range and none for an entity beyond it.
	 */
	@Test
	public void ghostTracksBlipsOfEntitiesInRangeOnly() throws Exception
	{
		final BlipArchetype kind = new BlipArchetype();
		BulletArchetype archetype = new BulletArchetype()
		{
			public BlipArchetype getBlipArchetype()
			{
				return kind;
			}
		};
		archetype.setLifetime(100);
		Entity near = archetype.getEntity();
		near.setPosition(new Position(new CoordsDouble(100, 0), 0));
		Entity far = archetype.getEntity();
		far.setPosition(new Position(new CoordsDouble(100000, 0), 0));
		GhostEntity ghost = new GhostEntity();
		Spawner.getInstance().addEntity(near);
		Spawner.getInstance().addEntity(far);
		Spawner.getInstance().addEntity(ghost);

		Clock.getInstance().tick();
		Clock.getInstance().tick();

		AbstractBlipContainer blips = GhostEntity.getBlipContainer(ghost);
		assertNotNull(blips.getBlip(near.getSerial()));
		assertNull(blips.getBlip(far.getSerial()));
	}
}
