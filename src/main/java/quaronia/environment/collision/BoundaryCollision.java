/*
 * Finds contact corners between two collidable shapes and hands them to the inherited
 * collideShapes to build the CollisionTest. collide puts a composite tester first, computes a
 * contact from the first shape to the second, and usually the reverse one too. computeContact
 * picks between a basic search through the shared ShapeCollisionChecker and a wrapped search. The
 * wrapped search tries a special contact for circular composites first, then intersects the second
 * shape with the pair of points from computeContacts. The report methods send events to
 * CollisionTestHarness and return true, so they can sit inside assert statements.
 */
package quaronia.environment.collision;

import quaronia.environment.collision.test.CollisionTestHarness;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.ShapeSize;

import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;

public class BoundaryCollision extends CollisionHandler3 {

	/**
	 * One static instance serves every BoundaryCollision object and is used only by
	 * computeBasicContact.
	 */
	public static final ShapeCollisionChecker contactSolver = new ShapeCollisionChecker();
	public static final String TAG = "";
	public static final NullCollision sharedSolver = new NullCollision();

	@Override
	public CollisionTest collide(CollidableShape ce1, CollidableShape ce2, CollisionContext v) {
		// The composite body is always handled as the first one
		if (ce2.getTester().isComposite()) {
			final CollidableShape temp = ce1;
			ce1 = ce2;
			ce2 = temp;
		}
		HullCorner wallToShip = null;
		final HullCorner shipToWall = this.computeContact(ce1, ce2);
		if (shipToWall != null) {
			// computeSpecialContact marks its corners with index 3; a first contact with that
			// index skips the reverse pass, leaving wallToShip null.
			if (shipToWall.getIndex() != 3) {
				wallToShip = this.computeContact(ce2, ce1);
			}
		} else {
			wallToShip = this.computeContact(ce2, ce1);
		}
		return collideShapes(ce1, ce2, shipToWall, wallToShip);
	}

	/**
	 * The basic search runs only when ce1's root is not wrapped and ce2's tester is not composite.
	 * A wrapped root with a non-composite ce2 reaches computeWrappedContact, which then returns
	 * null at its composite check.
	 */
	private HullCorner computeContact(final CollidableShape ce1, final CollidableShape ce2) {
		final boolean cmp = ce1.getTester().getRoot().isWrapped();
		if (cmp) {
			return this.computeWrappedContact(ce1, ce2);
		}
		if (!ce2.getTester().isComposite()) {
			return this.computeBasicContact(ce1, ce2);
		}
		return this.computeWrappedContact(ce1, ce2);
	}

	private HullCorner computeBasicContact(final CollidableShape ce1, final CollidableShape ce2) {
		// A fresh ShapeSize per call keeps the static solver from sharing a size object between
		// calls.
		final ShapeSize size = new ShapeSize();
		return contactSolver.findContactPoint(ce1, ce2, size);
	}

	private HullCorner computeWrappedContact(final CollidableShape ce1, final CollidableShape ce2) {
		HullCorner special1 = null;
		final Shape3 s1 = ce1.getTester().getHull();
		final Shape3 s2 = ce2.getTester();
		// An open hull on the first shape or a non-composite second tester gives no contact.
		if (!s1.isClosed()) {
			return null;
		}
		if (!s2.isComposite()) {
			return null;
		}
		// A null special result is not final; control falls through to the segment intersection
		// below.
		if (ce2.getTester().isCircular()) {
			special1 = this.computeSpecialContact(ce1, ce2);
			if (special1 != null) {
				this.applyShapeState(special1, ce1);
				return special1;
			}
		}
		// A null pair from the inherited computeContacts means no contact; otherwise pd[0] and
		// pd[1] are the segment ends passed to intersectSegment.
		final MutablePoint[] pd = this.computeContacts(ce1, ce2);
		if (pd == null) {
			return null;
		}
		final HullCorner special2 = s1.cornerFrom(s2.intersectSegment(pd[0], pd[1], ce2));
		if (special2 != null) {
			this.applyShapeState(special2, ce1);
		}
		return special2;
	}

	private HullCorner computeSpecialContact(final CollidableShape ce1, final CollidableShape ce2) {
		// Every asserted report call runs only when assertions are enabled, so release runs skip
		// the harness entirely.
		assert this.reportEvent(decode(""));
		Shape3 s1 = ce1.getTester();
		Shape3 s2 = ce2.getTester();
		if (!s1.isCircle() && !s1.isPolygon()) {
			return null;
		}
		if (!s2.isComposite()) {
			return null;
		}
		// The circle or polygon check above used the tester, but the corner is built from its root
		// shape.
		s1 = ce1.getTester().getRoot();
		s2 = ce2.getTester();
		final HullCorner special3 = s1.cornerWith(s2, this.axisPenetration(ce1, ce2), ce1);
		if (special3 == null) {
			assert this.reportEventPair(decode(""), decode(""));
			return special3;
		}
		// Index 3 is what collide reads to skip the reverse contact.
		special3.setIndex(3);
		this.applyShapeState(special3, ce1);
		assert this.reportEventPair(decode(""), decode(""));
		return special3;
	}

	/**
	 * Each report method returns true so a call can be the whole condition of an assert and never
	 * trip it.
	 */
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

	/**
	 * A null corner is ignored but still returns true, so the enclosing assert holds.
	 */
	public boolean reportWithShape(final String label, final HullCorner shape) {
		if (shape == null) {
			return true;
		}
		this.reportAtPoint(label, shape.getPosition());
		return true;
	}

	public boolean reportAtPoint(final String label, final Coords position) {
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
					key = 85;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 108;
					break;
			}
			// The key is picked from the index modulo five, and the XOR result is cast back to a
			// char.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
