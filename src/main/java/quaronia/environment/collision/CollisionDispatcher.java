/*
 * Picks a collision routine for a pair of entities or shapes and returns a CollisionTest. With
 * Prioritized.globalFlag at zero, collide first checks whether the two bodies can attach, then
 * whether either side is static, and otherwise falls through to collideShapes. collideShapes tests
 * shape kinds in a fixed order and hands the pair to the first matching handler in the static
 * fields. collideComposite sends each child of a composite back through collideShapes with one
 * shared CollisionContext and keeps the first blocking hit in sort order. The handlers and the
 * empty result are built once in the static block and shared by every caller.
 */
package quaronia.environment.collision;

import java.util.SortedSet;
import java.util.TreeSet;

import quaronia.entity.LocatedCollidable;

import quaronia.entity.Entity;
import quaronia.util.log.Logger;

public class CollisionDispatcher
{
	/**
	 * Shared result returned when no shape test matches, when a composite has no children, or when
	 * no child blocks.
	 */
	public static final NullCollision noCollision;
	public static final CollisionHandler3 lineHandler;
	public static final CollisionHandler3 circleHandler;
	public static final CollisionHandler3 boxHandler;
	public static final CollisionHandler3 capsuleHandler;
	public static final CollisionHandler3 polygonHandler;
	public static final CollisionHandler3 pairHandler;
	public static final CollisionHandler3 sweepHandler;
	private static CollisionDispatcher instance;
	
	private CollisionDispatcher()
	{
	}
	
	/**
	 * Creates the dispatcher on the first call and returns that same object on later calls; the
	 * private constructor leaves this as the only way to get one.
	 */
	public static CollisionDispatcher getInstance()
	{
		final int globalFlag = Prioritized.globalFlag;
		CollisionDispatcher instance2 = CollisionDispatcher.instance;
		if (globalFlag == 0) {
			if (instance2 == null) {
				CollisionDispatcher.instance = new CollisionDispatcher();
			}
			instance2 = CollisionDispatcher.instance;
		}
		return instance2;
	}
	
	/**
	 * The order of checks decides the route. An attachable pair goes to
	 * CollisionHandler3.collideBodies before any shape test. Next a static first entity is treated
	 * as the composite, then a static second one. Only a non-attachable pair with neither side
	 * static reaches collideShapes. A static entity must be a CompositeCollidable2, or the cast
	 * throws ClassCastException.
	 */
	public CollisionTest collide(final Entity entity, final Entity entity2) {
		final int globalFlag = Prioritized.globalFlag;
		final CollisionContext collisionContext = new CollisionContext();
		boolean b = this.overlapsBodies(entity, entity2);
		if (globalFlag == 0) {
			if (b) {
				return CollisionHandler3.collideBodies(entity, entity2);
			}
			b = entity.isStatic();
		}
		if (globalFlag == 0) {
			if (b) {
				return this.collideComposite((CompositeCollidable2)entity, entity2, collisionContext);
			}
			b = entity2.isStatic();
		}
		if (b) {
			return this.collideComposite((CompositeCollidable2)entity2, entity, collisionContext);
		}
		return this.collideShapes(entity, entity2, collisionContext);
	}
	
	/**
	 * The tests run in this order and the first true one wins, so a pair that fits several goes to
	 * the earliest handler. A LocatedCollidable with a circle goes to boxHandler, and a circle
	 * with a polygon goes to capsuleHandler before bothPolygon is tried. Moving a test changes
	 * where such pairs land. Two shapes whose testers report only isBox fit no test, so the pair
	 * is logged and noCollision is returned.
	 */
	public CollisionTest collideShapes(final CollidableShape collidableShape, final CollidableShape collidableShape2, final CollisionContext collisionContext) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.eitherLocated(collidableShape, collidableShape2);
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.boxHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			b = this.boxCapsulePair(collidableShape, collidableShape2);
		}
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.lineHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			b = this.bothCapsule(collidableShape, collidableShape2);
		}
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.circleHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			b = this.eitherCircular(collidableShape, collidableShape2);
		}
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.capsuleHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			b = this.bothPolygon(collidableShape, collidableShape2);
		}
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.polygonHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			b = this.capsulePolygonPair(collidableShape, collidableShape2);
		}
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.sweepHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			b = this.boxPolygonPair(collidableShape, collidableShape2);
		}
		if (globalFlag == 0) {
			if (b) {
				return CollisionDispatcher.pairHandler.collide(collidableShape, collidableShape2, collisionContext);
			}
			Logger.logMessage(new StringBuffer().append(decrypt("")).append(collidableShape).append(decrypt("")).append(collidableShape2).append("").toString());
		}
		return CollisionDispatcher.noCollision;
	}
	
	/**
	 * Each child is tested against the same other shape, sharing one context. The smallest
	 * blocking result in the TreeSet's order is returned, so CollisionTest must be Comparable, and
	 * two hits that compare equal count as one. The loop relies on getChildCount not exceeding the
	 * length of getChildren.
	 */
	public CollisionTest collideComposite(final CompositeCollidable2 compositeCollidable2, final CollidableShape collidableShape, final CollisionContext collisionContext) {
		final int globalFlag = Prioritized.globalFlag;
		final int count = compositeCollidable2.getChildCount();
		CompositeCollidable2 composite = compositeCollidable2;
		if (globalFlag == 0) {
			if (composite.getChildCount() == 0) {
				return CollisionDispatcher.noCollision;
			}
			composite = compositeCollidable2;
		}
		final CollidableShape[] shapes = composite.getChildren();
		// hits are kept sorted; the first one is the result
		final SortedSet<CollisionTest> set = new TreeSet<>();
		CollisionTest collisionTest;
		if (globalFlag == 0) {
			for (int i = 0; i < count; ++i) {
				final CollisionTest collision = this.collideShapes(shapes[i], collidableShape, collisionContext);
				// Non-blocking results are dropped here, so when no child blocks the method
				// returns noCollision.
				if (collision.blocks()) {
					set.add(collision);
				}
			}
			if (set.size() == 0) {
				collisionTest = CollisionDispatcher.noCollision;
			}
			else {
				collisionTest = set.first();
			}
		}
		else {
			if (count > 0) {
				this.collideShapes(shapes[0], collidableShape, collisionContext);
			}
			collisionTest = (CollisionTest)(Object)set;
		}
		set.clear();
		return collisionTest;
	}
	
	/**
	 * canAttach is asked in both directions, so the pair counts if either entity accepts the
	 * other, even when the relation is one-sided.
	 */
	public boolean overlapsBodies(final Entity entity, final Entity entity2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = entity.canAttach(entity2);
		if (globalFlag == 0) {
			if (!b) {
				b = entity2.canAttach(entity);
				if (!b) {
					return false;
				}
			}
			b = true;
		}
		return b;
	}
	
	/**
	 * True when either shape is a LocatedCollidable; a null argument simply fails its instanceof
	 * test.
	 */
	public boolean eitherLocated(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = (collidableShape instanceof LocatedCollidable);
		if (globalFlag == 0) {
			if (!b) {
				b = (collidableShape2 instanceof LocatedCollidable);
				if (!b) {
					return false;
				}
			}
			b = true;
		}
		return b;
	}
	
	/**
	 * Both testers must report isPolygon; the second tester is not queried when the first fails.
	 * bothCapsule works the same way.
	 */
	public boolean bothPolygon(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.isPolygon(collidableShape);
		if (globalFlag == 0) {
			if (!b) {
				return false;
			}
			b = this.isPolygon(collidableShape2);
		}
		return b;
	}
	
	/**
	 * Order-insensitive: true for box with capsule and for capsule with box. boxPolygonPair and
	 * capsulePolygonPair follow the same two-way pattern.
	 */
	public boolean boxCapsulePair(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.isBox(collidableShape);
		if (globalFlag == 0) {
			if (b && this.isCapsule(collidableShape2)) {
				return true;
			}
			b = this.isBox(collidableShape2);
			if (!b) {
				return false;
			}
			b = this.isCapsule(collidableShape);
		}
		return b;
	}
	
	public boolean boxPolygonPair(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.isBox(collidableShape);
		if (globalFlag == 0) {
			if (b && this.isPolygon(collidableShape2)) {
				return true;
			}
			b = this.isBox(collidableShape2);
			if (!b) {
				return false;
			}
			b = this.isPolygon(collidableShape);
		}
		return b;
	}
	
	public boolean capsulePolygonPair(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.isCapsule(collidableShape);
		if (globalFlag == 0) {
			if (b && this.isPolygon(collidableShape2)) {
				return true;
			}
			b = this.isCapsule(collidableShape2);
			if (!b) {
				return false;
			}
			b = this.isPolygon(collidableShape);
		}
		return b;
	}
	
	public boolean bothCapsule(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.isCapsule(collidableShape);
		if (globalFlag == 0) {
			if (!b) {
				return false;
			}
			b = this.isCapsule(collidableShape2);
		}
		return b;
	}
	
	/**
	 * True if at least one tester reports isCircular. A circle paired with any kind therefore
	 * matches here once the earlier tests in collideShapes have failed.
	 */
	public boolean eitherCircular(final CollidableShape collidableShape, final CollidableShape collidableShape2) {
		final int globalFlag = Prioritized.globalFlag;
		boolean b = this.isCircular(collidableShape);
		if (globalFlag == 0) {
			if (!b) {
				b = this.isCircular(collidableShape2);
				if (!b) {
					return false;
				}
			}
			b = true;
		}
		return b;
	}
	
	/**
	 * Each kind check asks the shape's tester. A tester that sets several flags can make one shape
	 * satisfy several pair tests at once.
	 */
	public boolean isCircular(final CollidableShape collidableShape) {
		return collidableShape.getTester().isCircular();
	}
	
	public boolean isBox(final CollidableShape collidableShape) {
		return collidableShape.getTester().isBox();
	}
	
	public boolean isCapsule(final CollidableShape collidableShape) {
		return collidableShape.getTester().isCapsule();
	}
	
	public boolean isPolygon(final CollidableShape collidableShape) {
		return collidableShape.getTester().isPolygon();
	}
	
	// reverses the XOR encoding of string literals
	private static String decrypt(final String s) {
		// Each character is XORed with one of five fixed values chosen by its index modulo 5. The
		// output keeps the input's length, and applying the method twice gives back the input.
		final char[] charArray = s.toCharArray();
		final int length = charArray.length;
		int n2 = 0;
		while (n2 < length) {
			int n3;
			switch (n2 % 5) {
				case 0: {
					n3 = 90;
					break;
				}
				case 1: {
					n3 = 64;
					break;
				}
				case 2: {
					n3 = 99;
					break;
				}
				case 3: {
					n3 = 22;
					break;
				}
				default: {
					n3 = 49;
					break;
				}
			}
			charArray[n2] = (char)(charArray[n2] ^ n3);
			++n2;
		}
		return new String(charArray);
	}
	
	static {
		// Each handler is created once here and reused by every dispatch, so any state a handler
		// keeps is seen by all callers.
		noCollision = new NullCollision();
		lineHandler = new ShapeCollisionHandler();
		circleHandler = new ShapeCollisionChecker();
		boxHandler = new ShapeCollision();
		capsuleHandler = new MixedShapeCollisionHandler();
		polygonHandler = new CircleCollision();
		pairHandler = new BoundsCollisionChecker();
		sweepHandler = new BoundaryCollision();
	}
}
