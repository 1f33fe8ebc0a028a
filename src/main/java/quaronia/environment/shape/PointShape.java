/*
 * A dimensionless shape at its local origin, placed by a MutablePoint whose mapTo gives its world
 * position. Each query compares that one mapped point: containment is exact equality, and the
 * segment test checks whether it lies on the segment. It adds no neighbours or collected segments.
 * A move between two placements becomes one Segment from the new position to the old, with the
 * owner given as its attachment.
 */
package quaronia.environment.shape;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import obrolia.coords.Coords;

public class PointShape extends SolidShape implements ShapeTransform {

	public PointShape() {
	}

	@Override
	public boolean isLinear() {
		return false;
	}

	@Override
	public boolean isPoint() {
		return true;
	}

	@Override
	public Shape3 reduce() {
		return this;
	}

	@Override
	public Shape3 asGeometry() {
		return this;
	}

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public Shape3 asArea() {
		return this;
	}

	@Override
	public double getTolerance() {
		// A fixed half unit, the same for every transform.
		return 0.5;
	}

	public Coords getOrigin() {
		return Coords.ORIGIN;
	}

	public Coords getCenter(MutablePoint transform) {
		return transform.mapTo(getOrigin());
	}

	@Override
	public Coords transform(ShapeCursor global) {
		return getCenter(global);
	}

	@Override
	public Iterator iterator() {
		// Uses the shape's current transform, so it yields one point.
		return new PointIterator2(this, this.getTransform());
	}

	@Override
	public Iterator iterator(MutablePoint transform) {
		return new PointIterator2(this, transform);
	}

	@Override
	public Shape toAwtShape(MutablePoint transform) {
		Coords transformed = transform.mapTo(Coords.ORIGIN);
		// Start and end are the same point, giving a zero-length line.
		return new Line2D.Double(transformed.getX(), transformed.getY(), transformed.getX(), transformed.getY());
	}

	@Override
	public Quadrilateral newProbe(Coords latest, MutablePoint transform) {
		return new ProjectedQuadrilateral(this, transform);
	}

	@Override
	public boolean containsPoint(Coords point, MutablePoint transform) {
		Coords center = getCenter(transform);
		// Exact equality with no use of getTolerance, so a point a tiny distance away is not
		// contained.
		return point.equals(center);
	}

	@Override
	public boolean crossesSegment(Coords one, Coords two, MutablePoint transform) {
		return Coords.isPointOnSegment(getCenter(transform), one, two);
	}

	@Override
	public boolean overlapsArea(Shape3 area, MutablePoint transform) {
		throw new UnsupportedOperationException(decode(""));
	}

	@Override
	public boolean intersectsSegment(Segment seg, MutablePoint transform) {
		return crossesSegment(seg.getStart(), seg.getEnd(), transform);
	}

	@Override
	public Outline newNeighbors(Coords previousPosition, MutablePoint previousTransform) {
		// The outline always has an empty neighbour set.
		return new SimpleOutline(this, new HashSet());
	}

	@Override
	protected Set collect(Set toFill, MutablePoint transform, ShapeOwner context) {
		// Ignores toFill and returns a new empty set on each call.
		return new HashSet();
	}

	@Override
	public NearestSegmentMap resolve(List resolveShapes, MutablePoint resolveTransform, Outline goal,
			NearestSegmentMap toFill, ShapeOwner context) {
		// Returns toFill unchanged, adding no nearest segments.
		return toFill;
	}

	@Override
	public Segment sweep(MutablePoint latest, MutablePoint previous, ShapeOwner context) {
		// Runs from the latest position to the previous one; unlike the circle sweep, it does not
		// round to integers and does not reject equal positions.
		Segment moved = new Segment(getCenter(latest), getCenter(previous));
		moved.setAttachment(context);
		return moved;
	}

	@Override
	public List sweepAll(MutablePoint latest, MutablePoint previous, ShapeOwner context) {
		// Wraps the single sweep in a new one-element list.
		Segment moved = sweep(latest, previous, context);
		List moves = new ArrayList();
		moves.add(moved);
		return moves;
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
