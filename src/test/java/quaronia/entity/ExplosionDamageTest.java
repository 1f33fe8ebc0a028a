package quaronia.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

public class ExplosionDamageTest
{
	/**
	 * An explosion built from its archetype deals the archetype's damage at its centre, less
	 * further out and none beyond its radius (what MultiPartEntity.onCollision drains from each
	 * module). Building a vehicle stops at a hidden class name (VehicleProperties' static init).
	 */
	@Test
	public void explosionDealsItsDamageAtTheCentreAndLessFurtherOut() throws Exception
	{
		ExplosionArchetype blast = new ExplosionArchetype();
		blast.setDamage(60);
		blast.setDuration(5);
		blast.setRadius(20);
		Explosion explosion = (Explosion) blast.getEntity();
		explosion.setPosition(new Position(new CoordsDouble(50, 50), 0));

		assertEquals(60, explosion.getSector(new CoordsDouble(50, 50)));
		int near = explosion.getSector(new CoordsDouble(60, 50));
		assertTrue(near > 0 && near < 60);
		assertEquals(0, explosion.getSector(new CoordsDouble(80, 50)));
	}
}
