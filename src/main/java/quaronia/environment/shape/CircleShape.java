/*
 * A circle of a set radius centred on its local origin, placed in the world by a MutablePoint
 * whose mapTo gives the centre. The radius also sets a square local box that rejects segments
 * cheaply before any intersection search. Containment and circle overlap compare distances with
 * the radius, and a move between two placements becomes a swept Segment given the radius. The log
 * helpers return true so they can sit inside assert statements, which run only when assertions are
 * enabled.
 */
package quaronia.environment.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.Iterator;
import java.util.List;

import renlavia.util.event.DefaultEvent;
import quaronia.environment.shape.test.CollisionScene;
import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.CoordsInt;

public class CircleShape extends SolidShape implements ShapeRef {
	private ShapeOwner space;

	private double radius;

	/**
	 * Corners of the box around the origin, kept in step with the radius by setRadius.
	 */
	private Coords boundsMin, boundsMax;

	public CircleShape(ShapeOwner shape, double radius) {
		this.space = shape;

		this.boundsMin = new CoordsDouble();
		this.boundsMax = new CoordsDouble();

		setRadius(radius);
	}

	@Override
	public ShapeOwner getShape() {
		return space;
	}

	public boolean isLinear() {
		return false;
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public boolean isConvex() {
		return true;
	}

	public boolean isCircle() {
		return true;
	}

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public Shape3 asArea() {
		return this;
	}

	public double getRadius() {
		return radius;
	}

	/**
	 * Radius 3 gives the corners (-3,-3) and (3,3); the constructor builds both corners before
	 * calling this.
	 */
	public void setRadius(double radius) {
		this.radius = radius;
		this.boundsMin.setX(-radius);
		this.boundsMin.setY(-radius);
		this.boundsMax.setX(radius);
		this.boundsMax.setY(radius);
	}

	public Coords getOrigin() {
		return Coords.ORIGIN;
	}

	public Coords getCenter(MutablePoint cursor) {
		return cursor.mapTo(getOrigin());
	}

	@Override
	public Coords transform(ShapeCursor cursor) {
		return getCenter(cursor);
	}

	public Iterator iterator() {
		throw new RuntimeException(decode(""));
	}

	public Iterator iterator(MutablePoint cursor) {
		throw new RuntimeException(decode(""));
	}

	public Shape toAwtShape(MutablePoint cursor) {
		Coords transformed = cursor.mapTo(Coords.ORIGIN);
		return new Ellipse2D.Double(transformed.getX() - radius, transformed.getY() - radius, radius * 2, radius * 2);
	}

	@Override
	public boolean containsPoint(Coords point, MutablePoint cursor) {
		// Uses <=, so a point on the rim is inside: radius 2 with a point at distance 2 gives
		// true.
		double dist = getCenter(cursor).range(point);
		return dist <= radius;
	}

	@Override
	public boolean crossesSegment(Coords a, Coords b, MutablePoint cursor) {
		throw new UnsupportedOperationException(decode(""));
	}

	@Override
	public boolean overlapsArea(Shape3 area, MutablePoint cursor) {
		throw new UnsupportedOperationException(decode(""));
	}

	@Override
	public boolean intersectsSegment(Segment seg, MutablePoint cursor) {
		return crossesSegment(seg.getStart(), seg.getEnd(), cursor);
	}

	@Override
	public Segment sweep(MutablePoint latest, MutablePoint previous, ShapeOwner context) {
		// Both centres are rounded to integer coordinates, so two placements that land on the same
		// integer point throw.
		CoordsInt start = Coords.coordsInt(getCenter(latest));
		CoordsInt end = Coords.coordsInt(getCenter(previous));
		if (start.equals(end)) {
			throw new RuntimeException(decode(""));
		}
		Segment sweep = new Segment(start, end, context);
		sweep.extend(getRadius());
		return sweep;
	}

	@Override
	public List sweepAll(MutablePoint latest, MutablePoint previous, ShapeOwner context) {
		throw new RuntimeException(decode(""));
	}

	@Override
	public boolean boundsOverlap(Segment seg) {
		return Coords.isBoundsOverlap(this.boundsMin, this.boundsMax, seg.getStart(), seg.getEnd());
	}

	@Override
	public HullCorner buildSegmentIn(Segment seg, ShapeSize size, ShapeOwner context) {
		assert logSegment(seg);
		assert logCoords(Coords.ORIGIN);
		// A segment that misses the box cannot touch the circle, so null comes back before the
		// intersection search.
		if (!boundsOverlap(seg)) {
			assert logMessage(decode(""), decode(""));
			return null;
		}
		assert logMessage(decode(""), decode(""));

		// Nearest crossing of the segment with a circle of this radius at the origin; null means
		// no crossing, and no corner is built.
		Coords intersectionPoint = Coords.findNearestSegmentIntersectionOfCircle(getRadius(), seg.getStart(),
				seg.getEnd());
		if (intersectionPoint == null) {
			return null;
		}
		Coords.findIntersectionsOfCircle(getRadius(), seg.getStart(), seg.getEnd());
		assert logCoords(Coords.findIntersectionsOfCircle(getRadius(), seg.getStart(), seg.getEnd())[0]);
		assert logCoords(Coords.findIntersectionsOfCircle(getRadius(), seg.getStart(), seg.getEnd())[1]);
		if (intersectionPoint == null) {
			return null;
		}
		assert logCoords(intersectionPoint);
		return new HullCorner(intersectionPoint, seg, this);
	}

	@Override
	public boolean crossesLine(Coords seg1, Coords seg2) {
		return Coords.isLineCrossCircle(getRadius(), seg1, seg2);
	}

	/**
	 * The other placement's point is measured from the origin, so the cursor holds the offset
	 * between the two centres. Touching circles do not overlap: radii 2 and 3 at distance 5 give 5
	 * > 5, false.
	 */
	public boolean overlapsCircle(CircleShape shape, MutablePoint cursor) {
		Coords otherPoint = cursor.getPoint();
		double distance = otherPoint.range();
		return shape.getRadius() + this.getRadius() > distance;
	}

	public static boolean logSegment(Segment seg) {
		CollisionScene.show(new DefaultEvent(decode(""), decode("") + seg), seg);
		return true;
	}

	public static boolean logCoords(Coords point) {
		CollisionScene.show(new DefaultEvent(decode(""), decode("")), point);
		return true;
	}

	public static boolean logMessage(String text1, String text2) {
		CollisionScene.log(new DefaultEvent(text1, text2));
		return true;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5; since XOR undoes
	 * itself, one routine serves both ways.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
