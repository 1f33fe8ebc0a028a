package obrolia.coords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CoordsTest {

	@Test
	public void rangeAndAngle() {
		Coords a = new CoordsDouble(1, 1);
		Coords b = new CoordsInt(4, 5);
		assertEquals(5.0, a.range(b), 1e-9);
		assertEquals(Math.PI / 2, Coords.getTheta(a, new CoordsDouble(1, 3)), 1e-9);
		assertEquals(3 * Math.PI / 2, Coords.getTheta(a, new CoordsDouble(1, -3)), 1e-9);
		Coords c = a.copy().increase(a.getTheta(b), a.range(b));
		assertEquals(4.0, c.getX(), 1e-9);
		assertEquals(5.0, c.getY(), 1e-9);
		assertEquals(-0.5, Coords.diffAngles(0.25, 2 * Math.PI - 0.25), 1e-9);
	}

	@Test
	public void segmentIntersection() {
		Coords a = new CoordsInt(0, 0);
		Coords b = new CoordsInt(10, 10);
		Coords c = new CoordsInt(0, 10);
		Coords d = new CoordsInt(10, 0);
		assertTrue(Coords.segsIntersect(a, b, c, d));
		assertEquals(new CoordsInt(5, 5), Coords.coordsInt(Coords.getIntersection(a, b, c, d)));
		assertFalse(Coords.segsIntersect(a, new CoordsInt(4, 4), c, d));
		try {
			Coords.getIntersection(a, b, new CoordsInt(0, 1), new CoordsInt(10, 11));
			fail();
		} catch (NoIntersectionException expected) {
		}
	}

	@Test(expected = ImmutableException.class)
	public void immutableViewRefusesChanges() {
		new CoordsDouble(1, 2).getImmutable().add(1.0, 0);
	}
}
