/*
 * Base for collision handlers: subclasses implement collide, and the helpers here express one
 * shape's position and heading relative to another. Other helpers turn the nearer of two
 * HullCorner hits into a ShapePairCollision and build the result for an attachable pair of
 * entities. The contact methods wrap their work in steps guarded by assertionsDisabled; when it is
 * false, the report methods push shapes, poses and events to the test harness. Every report method
 * returns true, so those guards never raise AssertionError themselves. The shared results and
 * assertionsDisabled are set once in the static block.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.entity.LocatedCollidable;
import quaronia.environment.collision.test.CollisionTestHarness;
import quaronia.environment.shape.AttachmentHolder;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Pose;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.ShapeOwner;

import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.CoordsInt;

public abstract class CollisionHandler3
{
	public static final String EMPTY = "";
	public static final CollisionTest touchingResult;
	public static final CollisionTest separatingResult;
	public static final NullCollision noCollisionResult;
	/**
	 * Holds the negation of the desiredAssertionStatus of the class the static block loads. Each
	 * guarded report step below runs only when this is false.
	 */
	static final boolean assertionsDisabled;
	static Class<?> handlerClass;
	
	/**
	 * CollisionDispatcher calls this with the pair in the order it received them, together with
	 * its own context.
	 */
	public abstract CollisionTest collide(final CollidableShape p0, final CollidableShape p1, final CollisionContext p2);
	
	public Coords copyPosition(final CollidableShape collidableShape) {
		return collidableShape.getLocation().copy();
	}
	
	/**
	 * Returns obj2's start and end positions relative to obj1. The start is obj2's previous
	 * location minus obj1's previous location, and the end is obj2's location minus obj1's
	 * location. Both poses use obj2's current azimuth and the negated current azimuth of obj1. It
	 * returns null whenever obj2 itself has not moved, even if obj1 has. Example: obj1 goes (0,0)
	 * to (2,0) and obj2 goes (5,0) to (6,0), giving poses at (5,0) and (4,0).
	 */
	public MutablePoint[] computeContacts(final CollidableShape obj1, final CollidableShape obj2) {
		final int globalFlag = Prioritized.globalFlag;
		final MutablePoint[] array = new MutablePoint[2];
		boolean b = CollisionHandler3.assertionsDisabled;
		if (globalFlag == 0) {
			if (!b) {
				b = this.reportShapeEvent(obj1.getTester().getTestShape(), obj1);
				if (!b) {
					throw new AssertionError();
				}
			}
			b = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!b) {
				b = this.reportShapeEvent(obj2.getTester().getTestShape(), obj2);
				if (!b) {
					throw new AssertionError();
				}
			}
			b = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!b) {
				b = this.reportDone(decrypt(""));
				if (!b) {
					throw new AssertionError();
				}
			}
			b = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!b) {
				b = this.reportTestSource(obj1.getTester().getTestShape());
				if (!b) {
					throw new AssertionError();
				}
			}
		}
		else if (!b) {
			throw new AssertionError();
		}
		// obj2's locations are copied before subtracting because subtractFrom changes its first
		// argument in place; obj1's are only read.
		final Coords previousPosition = obj1.getPreviousLocation();
		final Coords position = obj1.getLocation();
		final Coords copy = obj2.getPreviousLocation().copy();
		final Coords copy2 = obj2.getLocation().copy();
		boolean equals = copy.equals(copy2);
		if (globalFlag == 0) {
			if (equals) {
				return null;
			}
			this.subtractFrom(copy, previousPosition);
			this.subtractFrom(copy2, position);
			array[0] = new Pose(copy, obj2.getAzimuth(), -obj1.getAzimuth());
			array[1] = new Pose(copy2, obj2.getAzimuth(), -obj1.getAzimuth());
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.reportTestShapes(obj2.getTester().getTestShape(), array[0], array[1]);
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.reportFailed(decrypt(""));
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.reportTestFlagged(obj1.getTester().getTestShape(), new Pose(new CoordsDouble(), 0.0), new Pose(new CoordsDouble(), 0.0), false);
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.reportTestFlagged(obj2.getTester().getTestShape(), array[0], array[1], true);
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.runSelfTest();
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		// With assertions disabled, the array is returned here and runPhysicsTest is skipped.
		if (globalFlag == 0) {
			if (equals) {
				return array;
			}
			equals = this.runPhysicsTest();
		}
		if (!equals) {
			throw new AssertionError();
		}
		return array;
	}
	
	/**
	 * Unlike computeContacts, the start pose uses both shapes' previous azimuths. Null is returned
	 * when the relative start and end positions are equal, so a pair moving together yields
	 * nothing. Example: obj1 goes (0,0) to (1,0) and obj2 goes (5,0) to (6,0); both relative
	 * positions are (5,0), so the result is null.
	 */
	public MutablePoint[] computeContactsSwapped(final CollidableShape obj1, final CollidableShape obj2) {
		final int globalFlag = Prioritized.globalFlag;
		final MutablePoint[] array = new MutablePoint[2];
		final Coords previousPosition = obj1.getPreviousLocation();
		final Coords copy = obj2.getPreviousLocation().copy();
		final Coords copy2 = obj2.getLocation().copy();
		this.subtractFrom(copy, previousPosition);
		this.subtractFrom(copy2, obj1.getLocation());
		boolean equals = copy.equals(copy2);
		if (globalFlag == 0) {
			if (equals) {
				return null;
			}
			array[0] = new Pose(copy, obj2.getPreviousAzimuth(), -obj1.getPreviousAzimuth());
			array[1] = new Pose(copy2, obj2.getAzimuth(), -obj1.getAzimuth());
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.reportTestFlagged(obj1.getTester().getTestShape(), new Pose(new CoordsDouble(), 0.0), new Pose(new CoordsDouble(), 0.0), false);
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.reportTestFlagged(obj2.getTester().getTestShape(), array[0], array[1], true);
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (!equals) {
				equals = this.runSelfTest();
				if (!equals) {
					throw new AssertionError();
				}
			}
			equals = CollisionHandler3.assertionsDisabled;
		}
		if (globalFlag == 0) {
			if (equals) {
				return array;
			}
			equals = this.runPhysicsTest();
		}
		if (!equals) {
			throw new AssertionError();
		}
		return array;
	}
	
	/**
	 * collidableShape2 must be a LocatedCollidable, or a RuntimeException is thrown. Its getCoords
	 * and getOffset copies are compared through Coords.coordsInt, and null is returned if those
	 * forms are equal. Otherwise both are made relative to collidableShape's current location and
	 * posed with the current azimuths.
	 */
	public MutablePoint[] computeCircleContacts(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		int n = (collidableShape2 instanceof LocatedCollidable) ? 1 : 0;
		if (globalFlag == 0) {
			if (n == 0) {
				throw new RuntimeException(decrypt(""));
			}
			n = 2;
		}
		final MutablePoint[] array = new MutablePoint[n];
		final Coords position = collidableShape.getLocation();
		final Coords copy = ((LocatedCollidable)collidableShape2).getCoords().copy();
		final Coords copy2 = ((LocatedCollidable)collidableShape2).getOffset().copy();
		final CoordsInt coordsInt = Coords.coordsInt(copy);
		if (globalFlag == 0) {
			if (coordsInt.equals(Coords.coordsInt(copy2))) {
				return null;
			}
			this.subtractFrom(copy, position);
			this.subtractFrom(copy2, position);
		}
		array[0] = new Pose(copy, collidableShape2.getAzimuth(), -collidableShape.getAzimuth());
		array[1] = new Pose(copy2, collidableShape2.getAzimuth(), -collidableShape.getAzimuth());
		return array;
	}
	
	/**
	 * Mutates coords in place and returns that same object.
	 */
	private Coords subtractFrom(final Coords coords, final Coords coords2) {
		coords.subtract(coords2);
		return coords;
	}
	
	/**
	 * Each of the three penetration helpers places the second shape relative to the first, with
	 * the first's azimuth negated as tilt. They differ only in the state read: this one uses
	 * previous positions and previous azimuths. orientedPenetration uses previous positions with
	 * current azimuths, and axisPenetration uses current positions and azimuths.
	 */
	public MutablePoint rotatedPenetration(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final Coords copy = collidableShape2.getPreviousLocation().copy();
		copy.subtract(collidableShape.getPreviousLocation());
		final MutablePoint pose = new Pose(copy, collidableShape2.getPreviousAzimuth());
		pose.setTilt(-collidableShape.getPreviousAzimuth());
		return pose;
	}
	
	public MutablePoint orientedPenetration(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final Coords copy = collidableShape2.getPreviousLocation().copy();
		copy.subtract(collidableShape.getPreviousLocation());
		final MutablePoint pose = new Pose(copy, collidableShape2.getAzimuth());
		pose.setTilt(-collidableShape.getAzimuth());
		return pose;
	}
	
	public MutablePoint axisPenetration(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final Coords copy = collidableShape2.getLocation().copy();
		copy.subtract(collidableShape.getLocation());
		final MutablePoint pose = new Pose(copy, collidableShape2.getAzimuth());
		pose.setTilt(-collidableShape.getAzimuth());
		return pose;
	}
	
	/**
	 * Both shapes are ignored; only the two corners decide the result.
	 */
	public CollisionTest collideShapes(final CollidableShape collidableShape, final CollidableShape collidableShape2, final HullCorner hullCorner, final HullCorner hullCorner2) {
		return this.resolveShapes(hullCorner, hullCorner2);
	}
	
	public CollisionTest collideShape(final HullCorner hullCorner) {
		return this.resolveShapes(hullCorner, null);
	}
	
	// builds the result from the corner with the smaller distance
	public CollisionTest resolveShapes(final HullCorner hullCorner, final HullCorner hullCorner2) {
		// Both corners null gives noCollisionResult. hullCorner2 is chosen unless hullCorner is
		// non-null with a strictly smaller distance, so ties and NaN distances go to hullCorner2.
		// For example, distances 0.3 and 0.5 pick hullCorner, while 0.5 and 0.5 pick hullCorner2.
		// The owner comes from the chosen corner's end bound and the other owner from its start
		// bound.
		final int globalFlag = Prioritized.globalFlag;
		if (globalFlag == 0) {
			if (hullCorner == null && hullCorner2 == null) {
				return CollisionHandler3.noCollisionResult;
			}
		}
		else if (hullCorner == null) {
			return CollisionHandler3.noCollisionResult;
		}
		HullCorner nearest = hullCorner2;
		if (globalFlag == 0) {
			if (nearest != null && (hullCorner == null || !(hullCorner.getDistance() < hullCorner2.getDistance()))) {
				final ShapeOwner owner = hullCorner2.getEndBound().getShape();
				final ShapeOwner otherOwner = hullCorner2.getStartBound().getShape();
				return new ShapePairCollision(owner, otherOwner, hullCorner2);
			}
			nearest = hullCorner;
		}
		final ShapeOwner owner = nearest.getEndBound().getShape();
		final ShapeOwner otherOwner = hullCorner.getStartBound().getShape();
		return new ShapePairCollision(owner, otherOwner, hullCorner);
	}
	
	/**
	 * If entity2's source is entity, the corner belongs to entity2; otherwise it belongs to
	 * entity. That entity is always the second argument to ShapePairCollision. The corner sits at
	 * its location with attachment holders for both entities, and no shape geometry is consulted.
	 */
	public static CollisionTest collideBodies(final Entity entity, final Entity entity2) {
		final Entity source = entity2.getSource();
		Entity entity3;
		Entity entity4;
		if (Prioritized.globalFlag == 0) {
			if (source != entity) {
				entity3 = entity2;
				entity4 = entity;
			}
			else {
				entity3 = entity;
				entity4 = entity2;
			}
		}
		else {
			entity3 = entity2;
			entity4 = source;
		}
		final HullCorner hullCorner = new HullCorner(entity4.getLocation(), new AttachmentHolder(entity4), new AttachmentHolder(entity3), 1.0);
		return new ShapePairCollision(entity3, entity4, hullCorner);
	}
	
	/**
	 * Returns the first shape's location minus the second's, starting from getMutable() of the
	 * first.
	 */
	private Coords relativePosition(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final Coords mutable = collidableShape.getLocation().getMutable();
		mutable.subtract(collidableShape2.getLocation());
		return mutable;
	}
	
	// reverses the XOR encoding of string literals
	private static String decrypt(final String s) {
		// Same scheme as the dispatcher's helper but with its own five XOR values, which cycle
		// every five characters.
		final char[] charArray = s.toCharArray();
		final int length = charArray.length;
		int n2 = 0;
		while (n2 < length) {
			int n3;
			switch (n2 % 5) {
				case 0: {
					n3 = 108;
					break;
				}
				case 1: {
					n3 = 51;
					break;
				}
				case 2: {
					n3 = 97;
					break;
				}
				case 3: {
					n3 = 45;
					break;
				}
				default: {
					n3 = 15;
					break;
				}
			}
			charArray[n2] = (char)(charArray[n2] ^ n3);
			++n2;
		}
		return new String(charArray);
	}
	
	/**
	 * Rethrows a missing class as NoClassDefFoundError with the original exception as its cause. A
	 * failure during the static block therefore surfaces as an Error when this class initializes.
	 */
	static Class<?> classForName(final String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
	
	static {
		// The loaded class is cached in handlerClass. Enabling assertions for it makes
		// assertionsDisabled false and so turns on every guarded report step.
		final int globalFlag = Prioritized.globalFlag;
		Class<?> loaded = CollisionHandler3.handlerClass;
		if (globalFlag == 0) {
			if (loaded == null) {
				loaded = classForName(decrypt(""));
				CollisionHandler3.handlerClass = loaded;
			}
			else {
				loaded = CollisionHandler3.handlerClass;
			}
		}
		boolean status = loaded.desiredAssertionStatus();
		if (globalFlag == 0) {
			status = !status;
		}
		assertionsDisabled = status;
		touchingResult = new BlockingCollisionTest();
		separatingResult = new NoCollisionTest();
		noCollisionResult = new NullCollision();
	}
	
	/**
	 * Records an event with no second string through reportEventPair.
	 */
	public boolean reportEvent(final String s) {
		this.reportEventPair(s, null);
		return true;
	}
	
	public boolean reportEventPair(final String s, final String s2) {
		CollisionTestHarness.addEvent(new DefaultEvent(s, s2));
		return true;
	}
	
	public boolean reportShapeEvent(final Shape3 testShape, final CollidableShape collidableShape) {
		this.reportTestShapes(testShape, new Pose(collidableShape.getPreviousPosition()), new Pose(collidableShape.getPosition()));
		return true;
	}
	
	/**
	 * Hands the shape and its two poses to CollisionTestHarness.checkCollision; reportTestSource
	 * does the same with both poses null.
	 */
	public boolean reportTestShapes(final Shape3 testShape, final MutablePoint mutablePoint, final MutablePoint mutablePoint2) {
		new DefaultEvent(decrypt(""));
		CollisionTestHarness.checkCollision(testShape, mutablePoint, mutablePoint2);
		return true;
	}
	
	public boolean reportTestSource(final Shape3 testShape) {
		new DefaultEvent(decrypt(""));
		CollisionTestHarness.checkCollision(testShape, null, null);
		return true;
	}
	
	public boolean reportDone(final String s) {
		CollisionTestHarness.markDone(s);
		return true;
	}
	
	public boolean reportFailed(final String s) {
		CollisionTestHarness.markFailed(s);
		return true;
	}
	
	/**
	 * A null corner reports nothing, but true is still returned so a guard calling this never
	 * fails.
	 */
	public boolean reportWithShape(final String s, final HullCorner hullCorner) {
		if (hullCorner != null) {
			this.reportAtPoint(s, hullCorner.getPosition());
		}
		return true;
	}
	
	public boolean reportAtPoint(final String s, final Coords coords) {
		CollisionTestHarness.addEventAt(new DefaultEvent(s, new StringBuffer().append(decrypt("")).append(coords).toString()), coords);
		return true;
	}
	
	/**
	 * Rotates by the shape's azimuth first and then translates by its location; rotation and
	 * translation do not commute, so swapping them would place the corner elsewhere. The same
	 * corner object is returned.
	 */
	public HullCorner applyShapeState(final HullCorner hullCorner, final CollidableShape collidableShape) {
		hullCorner.rotate(collidableShape.getAzimuth());
		hullCorner.translate(this.copyPosition(collidableShape));
		return hullCorner;
	}
	
	/**
	 * Reports each shape in turn; the single-shape results are ignored and true is returned.
	 * checkSweepBoth works the same way.
	 */
	public boolean checkEdgesBoth(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		this.checkEdges(collidableShape);
		this.checkEdges(collidableShape2);
		return true;
	}
	
	public boolean checkSweepBoth(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		this.checkSweep(collidableShape);
		this.checkSweep(collidableShape2);
		return true;
	}
	
	/**
	 * Reports a rotation-only step: both poses sit at the previous location, turning from the
	 * previous azimuth to the current one.
	 */
	public boolean checkEdges(final CollidableShape collidableShape) {
		return this.reportTestFlagged(collidableShape.getTester().getTestShape(), new Pose(collidableShape.getPreviousLocation(), collidableShape.getPreviousAzimuth()), new Pose(collidableShape.getPreviousLocation(), collidableShape.getAzimuth()), false);
	}
	
	public boolean checkSweep(final CollidableShape collidableShape) {
		return this.checkSweepFlag(collidableShape, false);
	}
	
	/**
	 * Reports a translation-only step from the previous location to the current one, both at the
	 * current azimuth; b is passed on as the entry's flag.
	 */
	public boolean checkSweepFlag(final CollidableShape collidableShape, final boolean b) {
		return this.reportTestFlagged(collidableShape.getTester().getTestShape(), new Pose(collidableShape.getPreviousLocation(), collidableShape.getAzimuth()), new Pose(collidableShape.getLocation(), collidableShape.getAzimuth()), b);
	}
	
	/**
	 * The fully qualified name is needed because the simple name CollisionTest refers to the
	 * result type in this package.
	 */
	public boolean reportTestFlagged(final Shape3 shape3, final MutablePoint mutablePoint, final MutablePoint mutablePoint2, final boolean b) {
		quaronia.environment.collision.test.CollisionTest.addEntry(shape3, mutablePoint, mutablePoint2, b);
		return true;
	}
	
	public boolean runSelfTest() {
		quaronia.environment.collision.test.CollisionTest.runAnimationIfActive();
		return true;
	}
	
	public boolean runPhysicsTest() {
		quaronia.environment.collision.test.CollisionTest.tickIfActive();
		return true;
	}
	
	public boolean checkPoint(final Coords coords, final double n) {
		quaronia.environment.collision.test.CollisionTest.setTargetPosition(coords, n);
		return true;
	}
}
