/*
 * Checks three things: whether two circles overlap, the angle a radius spans when seen from a
 * point, and when vertex lists count as empty.
 */
package quaronia.environment.shape;

import static org.junit.Assert.assertEquals;

import obrolia.coords.CoordsDouble;
import quaronia.environment.collision.ArcShape;
import quaronia.environment.collision.LineShape;

import org.junit.Test;

/**
 * How shapes measure against each other: circles that overlap, the angle
 * a shape spans as seen from a point, and empty vertex lists.
 */
public class ShapeMeasureTest {

	@Test
	public void circlesOverlapOnlyWhenCloserThanTheirRadii() {
		CircleShape circle = new CircleShape(null, 10);
		// The centres are 15 apart, less than the radii's sum of 20, so the circles overlap; at 25
		// apart they do not.
		assertEquals(true, circle.overlapsCircle(new CircleShape(null, 10), new Pose(new CoordsDouble(15, 0), 0)));
		assertEquals(false, circle.overlapsCircle(new CircleShape(null, 10), new Pose(new CoordsDouble(25, 0), 0)));
	}

	@Test
	public void spanFacesTheTarget() {
		ShapeBase shape = new ShapeBase() {
			public double getRadius() {
				return 10;
			}
		};
		// A radius of 10 seen from 100 away spans 2 * atan(10 / 100). The second call places the
		// point on the other axis and expects the same span.
		assertEquals(2 * Math.atan(0.1), shape.angularSpan(new CoordsDouble(100, 0)), 1e-9);
		assertEquals(2 * Math.atan(0.1), shape.angularSpan(new CoordsDouble(0, -100)), 1e-9);
	}

	@Test
	public void listWithoutCoordsIsEmpty() {
		HullResult list = new HullResult();
		assertEquals(true, list.isEmpty());
		list.addCoords(new CoordsDouble(1, 1));
		assertEquals(false, list.isEmpty());
		assertEquals(true, new EmptyPath().isEmpty());
		// An ArcShape and a LineShape built with null also report that they are empty.
		assertEquals(true, new ArcShape(null).isEmpty() && new LineShape(null).isEmpty());
	}
}
