/*
 * Computes contact corners between two shapes in both directions and passes them to the inherited
 * collideShapes. computeShapeContact sends a composite root to the static BoundsCollisionChecker
 * with the point pair from computeContacts. A polygon or path root is instead intersected with a
 * non-hollow second shape along that pair. The asserted calls to Logger and to the report methods
 * feed CollisionTestHarness only when assertions are enabled, and each report method returns true
 * so the assert never fails.
 */
package quaronia.environment.collision;

import quaronia.environment.collision.test.CollisionTestHarness;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.Shape3;
import quaronia.util.log.Logger;

import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;

public class ShapeCollision extends CollisionHandler3 {

	public static final String TAG = "";
	public static final String LABEL = "";
	public static final NullCollision sharedSolver = new NullCollision();
	public static final BoundsCollisionChecker compositeSolver = new BoundsCollisionChecker();

	@Override
	public CollisionTest collide(final CollidableShape b1, final CollidableShape b2, final CollisionContext d) {
		final HullCorner c1 = computeShapeContact(b1, b2);
		// The reverse call swaps the roles, so each shape gets its own corner against the other.
		final HullCorner c2 = computeShapeContact(b2, b1);
		return collideShapes(b1, b2, c1, c2);
	}

	private HullCorner computeShapeContact(final CollidableShape b1, final CollidableShape b2) {
		// A second shape without a tester yields no contact in that direction.
		if (!(b2.getTester() != null)) {
			return null;
		}
		// The first shape's checks use its root, the second shape's use its tester itself.
		final Shape3 s1 = b1.getTester().getRoot();
		final Shape3 s2 = b2.getTester();
		if (s1.isComposite()) {
			assert Logger.logWithCategory(decode(""), decode(""));
			final MutablePoint[] pd1 = computeContacts(b1, b2);
			assert Logger.logWithCategory(decode(""), decode(""));
			// A composite root goes to compositeSolver with the point pair, and its result is
			// returned as is.
			return compositeSolver.findContact(b1, b2, pd1);
		}
		// Roots that are neither polygon nor path, and hollow second testers, get null.
		if (!s1.isPolygon() && !s1.isPath()) {
			return null;
		}
		if (!s2.isHollow()) {
			final MutablePoint[] pd1 = computeContacts(b1, b2);
			// pd1 is indexed without a null check, unlike the wrapped path in BoundaryCollision.
			assert reportTestShapes(s2, pd1[0], pd1[1]);
			assert reportFailed(decode(""));
			// The corner comes from intersecting the second shape with the segment between the two
			// contact points, and only a non-null corner gets the first body's state applied.
			final HullCorner hc = s1.cornerFrom(s2.intersectSegment(pd1[0], pd1[1], b2));
			if (hc != null) {
				applyShapeState(hc, b1);
				assert reportShapeEvent(s1, b1);
				assert reportShapeEvent(s2, b2);
				assert reportTestSource(s1);
				assert reportWithShape(decode(""), hc);
				assert reportFailed(decode(""));
			}
			return hc;
		}
		return null;
	}

	private HullCorner computeFallbackContact(final CollidableShape b1, final CollidableShape b2) {
		if (!(b2.getTester() != null)) {
			return null;
		}
		final Shape3 s1 = b1.getTester();
		final Shape3 s2 = b2.getTester();
		if (!s1.isComposite()) {
			return null;
		}
		final MutablePoint[] pd = computeContacts(b1, b2);
		return s1.cornerFrom(s2.intersectSegment(pd[0], pd[1], b2));
	}

	public boolean reportEvent(final String label) {
		this.reportEventPair(label, null);
		return true;
	}

	public boolean reportEventPair(final String source, final String label) {
		final DefaultEvent e = new DefaultEvent(source, label);
		CollisionTestHarness.addEvent(e);
		return true;
	}

	public boolean reportShapeEvent(final Shape3 s, final CollidableShape b) {
		this.reportTestShapes(s, new Pose(b.getPreviousPosition()), new Pose(b.getPosition()));
		return true;
	}

	/**
	 * The harness receives the shape and both poses; reportShapeEvent supplies the previous and
	 * current positions of a body.
	 */
	public boolean reportTestShapes(final Shape3 shape, final MutablePoint p1, final MutablePoint p2) {
		final DefaultEvent event = new DefaultEvent(decode(""));
		CollisionTestHarness.checkCollision(shape, p1, p2);
		return true;
	}

	public boolean reportTestSource(final Shape3 shape) {
		final DefaultEvent event = new DefaultEvent(decode(""));
		CollisionTestHarness.checkCollision(shape, null, null);
		return true;
	}

	public boolean reportDone(final String description) {
		CollisionTestHarness.done(description);
		return true;
	}

	public boolean reportFailed(final String description) {
		CollisionTestHarness.fail(description);
		return true;
	}

	public boolean reportWithShape(final String label, final HullCorner shape) {
		if (shape == null) {
			return true;
		}
		this.reportAtPoint(label, shape.getPosition());
		return true;
	}

	public boolean reportAtPoint(final String label, final Coords position) {
		// The label goes into the event, and the position is both appended to its text and passed
		// to the harness.
		final DefaultEvent event = new DefaultEvent(label, decode("") + position);
		CollisionTestHarness.addEventAt(event, position);
		return true;
	}

	// Reverses the XOR encoding applied to the string literals of this class
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
