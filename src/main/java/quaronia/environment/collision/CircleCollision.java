/*
 * Builds a contact corner for two touching bodies when one tester is a circle, and returns the
 * CollisionTest from collideShapes tagged with type 3. computeContact gives null unless the centre
 * distance is at most the sum of the radii. For coinciding centres it builds opposed segments from
 * fixed offsets; otherwise it steps from b1 toward b2 by b1's radius and uses that point as the
 * corner.
 */
package quaronia.environment.collision;

import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.Segment;

import obrolia.coords.Coords;

public class CircleCollision extends CollisionHandler3 {

	public static final String TAG = "";
	
	/**
	 * Both corner arguments come from computeContact with the same argument order.
	 */
	public CollisionTest collide(final CollidableShape b1, final CollidableShape b2, final CollisionContext d) {
		final HullCorner c1 = computeContact(b1, b2);
		final HullCorner c3 = computeContact(b1, b2);
		final CollisionTest cont = collideShapes(b1, b2, c1, c3);
		cont.setType(3);
		return cont;
	}
	
	private HullCorner computeContact(final CollidableShape b1, final CollidableShape b2) {
		CollidableShape body;
		if (b1.getTester().isCircle()) {
			body = b1;
		}
		else if (b2.getTester().isCircle()) {
			body = b1;
		}
		else {
			return null;
		}
		final double dist = body.getLocation().range(b2.getLocation());
		final double radius = b1.getRadius() + b2.getRadius();
		// Only a distance strictly greater than the radii sum is rejected, so touching counts: b1
		// at (0,0) radius 3 and b2 at (5,0) radius 2 give 5 > 5 false and continue.
		boolean cmp = dist > radius;
		if (cmp) {
			return null;
		}

		cmp = b1.getPosition().equals(b2.getPosition());
		if (cmp) {
			// Both centres coincide, so the contact is built from fixed offsets
			final Coords c1 = b1.getLocation().copy();
			final Coords c2 = c1.copy();
			// b1's segment ends at its centre plus 3 at indexes 0 and 1, and b2's ends at its
			// centre minus 3, so the two segments point in opposite directions.
			c2.add(3L, 0);
			c2.add(3L, 1);
			final Segment s1 = new Segment(c1, c2, b1);
			final Coords p2 = b2.getLocation().copy();
			final Coords c3 = p2.copy();
			c3.subtract(3, 0);
			c3.subtract(3, 1);
			final Segment s2 = new Segment(p2, c3, b2);
			HullCorner result = new HullCorner(p2.copy(), s1, s2);
			if (result != null) {
				result.setDirection(b1.getDirection());
				result.translate(copyPosition(b1));
				result.setIndex(3);
			}
			return result;
		}
		// The corner starts at b1's integer-rounded location and is moved by b1's radius along
		// theta toward b2, e.g. b1 at (0,0) radius 2 and b2 at (5,0) give (2,0).
		final Coords collision = Coords.coordsInt(b1.getLocation().copy());
		final double theta = collision.getTheta(b2.getLocation());
		collision.increase(b1.getRadius(), theta);
		// A point that rounds back onto b1's own location yields no contact.
		cmp = collision.equals(Coords.coordsInt(b1.getLocation()));
		if (cmp) {
			return null;
		}
		// A point that lands on b2's rounded location is also rejected, and null is returned.
		cmp = collision.equals(Coords.coordsInt(b2.getLocation()));
		if (!cmp) {
			HullCorner result2;
			final Segment s3 = new Segment(b1.getLocation(), collision, b1);
			final Segment s4 = new Segment(b2.getLocation(), collision, b2);
			result2 = new HullCorner(collision, s3, s4);
			if (result2 != null) {
				result2.setDirection(b1.getDirection());
				// Like the coincident case, the corner takes b1's direction, is translated by a
				// copy of b1's position and gets index 3.
				result2.translate(copyPosition(b1));
				result2.setIndex(3);
			}
			return result2;
		}
		return null;
	}
}
