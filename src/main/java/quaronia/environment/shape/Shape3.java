/*
 * Every geometric query here rests on segmentIterator(transform), which subclasses override to
 * yield their edges; the base version yields none. The point, radius, drawing, containment,
 * crossing, sweep and hit methods all build on that one iterator. The no-argument variants pass
 * IDENTITY, so they read the shape in its own frame. The owner is stamped onto segments as their
 * attachment, and the traced hull is cached in a field. Sweeps turn two poses into segments, and
 * intersect passes them through buildSegmentIn, recording each nearer hit in the ShapeSize as it
 * goes.
 */
package quaronia.environment.shape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import quaronia.environment.collision.CollidableShape;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.CoordsInt;
import obrolia.resource.ResourceBase;
import renlavia.work.Job;

/**
 * The collision geometry of an entity: a set of edges (segments) in the
 * shape's own frame, mapped into the world by a {@link MutablePoint}.
 */
public abstract class Shape3 extends ResourceBase {

	/**
	 * One transform shared by every no-argument variant, so those variants work on coordinates in
	 * the shape's own frame.
	 */
	public static final MutablePoint IDENTITY = new IdentityTransform();

	/**
	 * Passed on as the attachment or context by translate, getPointInfo, newNeighbors,
	 * castSegment, intersect and pathBetween.
	 */
	private ShapeOwner owner;

	/**
	 * Filled on the first getHull call and returned as is afterwards.
	 */
	private Shape3 hull;

	/**
	 * Set from outside; SegmentHull.derive hands this same object to its copy.
	 */
	private HullResult hullResult;

	//// owner ////////////////////////////////////////////////////////////

	public void setOwner(ShapeOwner owner) {
		this.owner = owner;
	}

	public ShapeOwner getOwner() {
		return owner;
	}

	public ShapeOwner getAttachment() {
		return getOwner();
	}

	public void attachTo(ShapeOwner owner) {
		setOwner(owner);
	}

	public MutablePoint getTransform() {
		return IDENTITY;
	}

	//// kind /////////////////////////////////////////////////////////////

	public boolean isLinear() {
		return false;
	}

	public boolean isPoint() {
		return false;
	}

	public boolean isComposite() {
		return false;
	}

	public boolean isClosed() {
		return true;
	}

	public boolean isConvex() {
		return false;
	}

	public boolean isCircular() {
		return false;
	}

	public boolean isCircle() {
		return false;
	}

	public boolean isBox() {
		return false;
	}

	/**
	 * True for a shape made of edges, other than a wall.
	 */
	public boolean isCapsule() {
		// Builds a full identity edge iterator just to see whether it yields anything, so the base
		// class, whose iterator is empty, returns false.
		return !isCircular() && segmentIterator().hasNext();
	}

	public boolean isPolygon() {
		return isClosed();
	}

	public boolean isPath() {
		return !isClosed();
	}

	public boolean isHollow() {
		return false;
	}

	public boolean isWrapped() {
		return false;
	}

	public boolean isDynamic() {
		return false;
	}

	public boolean isStatic() {
		return !isDynamic();
	}

	public boolean hasOutline() {
		return isClosed();
	}

	public boolean hasInnerShape() {
		return getInnerShape() != null;
	}

	public Shape3 getInnerShape() {
		return null;
	}

	public boolean needsConversion() {
		return false;
	}

	//// views ////////////////////////////////////////////////////////////

	public Shape3 reduce() {
		return this;
	}

	public Shape3 asGeometry() {
		return this;
	}

	public Shape3 asArea() {
		return this;
	}

	public Shape3 convert() {
		return this;
	}

	public Shape3 simplifyParts() {
		return this;
	}

	public Shape3 getTestShape() {
		return this;
	}

	public Shape3 getPrimary() {
		return this;
	}

	public Shape3 getSecondary() {
		return this;
	}

	public Shape3 getRoot() {
		return this;
	}

	/**
	 * The outer boundary of this shape, traced once and kept.
	 */
	public Shape3 getHull() {
		if (hull == null) {
			// Traced only once; later calls skip HullBuilder entirely.
			hull = HullBuilder.traceHull(this);
		}
		return hull;
	}

	/**
	 * A copy of the edges of this shape mapped through the transform.
	 */
	public Shape3 translate(MutablePoint transform) {
		// The copy's edges are already mapped into the target frame, and the owner is carried over
		// so their attachment context stays the same.
		MultiSegmentHull moved = new MultiSegmentHull();
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			moved.insertSegment((Segment) i.next());
		}
		moved.setOwner(getOwner());
		return moved;
	}

	//// edges and points /////////////////////////////////////////////////

	/**
	 * The edges of this shape mapped through the transform.
	 */
	public Iterator segmentIterator(MutablePoint transform) {
		// Empty by default; every derived query gives its empty-shape result until a subclass
		// supplies edges.
		return new ArrayList().iterator();
	}

	public Iterator segmentIterator() {
		return segmentIterator(IDENTITY);
	}

	public Iterator getSegmentIterator() {
		return segmentIterator();
	}

	public Iterator edgeIterator() {
		return segmentIterator();
	}

	protected List edgeList(MutablePoint transform) {
		List edges = new ArrayList();
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			edges.add(i.next());
		}
		return edges;
	}

	/**
	 * The distinct end points of the edges, mapped through the transform.
	 */
	public Iterator iterator(MutablePoint transform) {
		// Points are deduplicated through equals and hashCode, so a corner shared by two edges
		// appears once, in first-seen order: square edges AB, BC, CD, DA give A, B, C, D.
		Set seen = new HashSet();
		List points = new ArrayList();
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			if (seen.add(s.getStart())) {
				points.add(s.getStart());
			}
			if (seen.add(s.getEnd())) {
				points.add(s.getEnd());
			}
		}
		return points.iterator();
	}

	public Iterator iterator() {
		return iterator(IDENTITY);
	}

	public List getPointList() {
		List points = new ArrayList();
		Iterator i = iterator();
		while (i.hasNext()) {
			points.add(Coords.coordsInt((Coords) i.next()));
		}
		return points;
	}

	public Object getPointInfo(CoordsInt point) {
		return getOwner();
	}

	public void setHullResult(HullResult result) {
		this.hullResult = result;
	}

	public HullResult getHullResult() {
		return hullResult;
	}

	/**
	 * A job that computes the convex hull of this shape.
	 */
	public Job calculateMoment() {
		return new HullBuildTask(this);
	}

	public double getTolerance() {
		return 0.5;
	}

	public double getRadius() {
		// Starts at 0, so a shape with no points has radius 0; otherwise it is the largest range()
		// of any point in the shape's own frame.
		double radius = 0;
		Iterator i = iterator();
		while (i.hasNext()) {
			radius = Math.max(radius, ((Coords) i.next()).range());
		}
		return radius;
	}

	public double getRadiusSquared() {
		double radius = getRadius();
		return radius * radius;
	}

	//// drawing //////////////////////////////////////////////////////////

	public Shape toAwtShape(MutablePoint transform) {
		GeneralPath path = new GeneralPath();
		Iterator i = segmentIterator(transform);
		// Each edge becomes its own moveTo and lineTo subpath, so the result is a set of strokes
		// rather than one joined outline, even for a closed polygon.
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			path.moveTo((float) s.getStart().getX(), (float) s.getStart().getY());
			path.lineTo((float) s.getEnd().getX(), (float) s.getEnd().getY());
		}
		return path;
	}

	public Shape toPath(MutablePoint transform) {
		return toAwtShape(transform);
	}

	public Shape toShape() {
		return toAwtShape(IDENTITY);
	}

	public Shape getOutline() {
		return toShape();
	}

	//// tests ////////////////////////////////////////////////////////////

	/**
	 * True if the point lies inside this closed shape (ray crossing count).
	 */
	public boolean containsPoint(Coords point, MutablePoint transform) {
		// Open paths enclose nothing, so they never contain a point.
		if (!isClosed()) {
			return false;
		}
		boolean inside = false;
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			double x1 = s.getStart().getX(), y1 = s.getStart().getY();
			double x2 = s.getEnd().getX(), y2 = s.getEnd().getY();
			// An edge counts only if it straddles the horizontal through the point and crosses it
			// to the right. The straddle test guarantees y1 != y2, so the division is safe. For
			// square (0,0),(2,0),(2,2),(0,2) and point (1,1), the right edge crosses at x=2, which
			// is greater than 1, and toggles. The left edge crosses at x=0, which is not, and the
			// horizontal edges never straddle. One toggle means inside.
			if ((y1 > point.getY()) != (y2 > point.getY())
					&& point.getX() < (x2 - x1) * (point.getY() - y1) / (y2 - y1) + x1) {
				inside = !inside;
			}
		}
		return inside;
	}

	public boolean test(Coords point, MutablePoint transform) {
		return containsPoint(point, transform);
	}

	public boolean crossesSegment(Coords a, Coords b, MutablePoint transform) {
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			if (Coords.segsIntersect(a, b, s.getStart(), s.getEnd())) {
				return true;
			}
		}
		return false;
	}

	public boolean crossesLine(Coords a, Coords b) {
		Iterator i = segmentIterator();
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			if (Coords.isSegmentIntersectsLine(s.getStart(), s.getEnd(), a, b)) {
				return true;
			}
		}
		return false;
	}

	public boolean intersectsSegment(Segment seg, MutablePoint transform) {
		return crossesSegment(seg.getStart(), seg.getEnd(), transform);
	}

	public boolean overlapsArea(Shape3 area, MutablePoint transform) {
		Iterator i = area.segmentIterator(transform);
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			// The other area's edges are mapped through the transform while this shape stays at
			// identity. Any crossing, or a start point lying inside, counts as overlap.
			if (intersectsSegment(s, IDENTITY) || containsPoint(s.getStart(), IDENTITY)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if every point of the other shape lies inside this one.
	 */
	public boolean contains(Shape3 other) {
		Iterator i = other.iterator();
		// A shape with no points is treated as not contained.
		if (!i.hasNext()) {
			return false;
		}
		while (i.hasNext()) {
			if (!containsPoint((Coords) i.next(), IDENTITY)) {
				return false;
			}
		}
		// Having all points inside does not rule out an edge running outside a concave outline. An
		// edge overlap therefore also fails, unless s.containsEndpointOf(e).
		return !overlapsEdges(other);
	}

	private boolean overlapsEdges(Shape3 other) {
		Iterator i = other.segmentIterator();
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			Iterator j = segmentIterator();
			while (j.hasNext()) {
				Segment e = (Segment) j.next();
				if (s.overlaps(e) && !s.containsEndpointOf(e)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean boundsOverlap(Segment seg) {
		// The bounds start at opposite extremes so that the first point sets both min and max; an
		// empty shape returns false before the loop.
		Coords min = new CoordsDouble(Double.MAX_VALUE, Double.MAX_VALUE);
		Coords max = new CoordsDouble(-Double.MAX_VALUE, -Double.MAX_VALUE);
		Iterator i = iterator();
		if (!i.hasNext()) {
			return false;
		}
		while (i.hasNext()) {
			Coords c = (Coords) i.next();
			min.setX(Math.min(min.getX(), c.getX()));
			min.setY(Math.min(min.getY(), c.getY()));
			max.setX(Math.max(max.getX(), c.getX()));
			max.setY(Math.max(max.getY(), c.getY()));
		}
		return Coords.isBoundsOverlap(min, max, seg.getStart(), seg.getEnd());
	}

	public Quadrilateral newProbe(Coords latest, MutablePoint transform) {
		return null;
	}

	public Outline newNeighbors(Coords previousPosition, MutablePoint previousTransform) {
		// Edges are read at the previous transform, and each one is tagged with this shape's
		// owner.
		return new SimpleOutline(this, collect(new HashSet(), previousTransform, getOwner()));
	}

	protected Set collect(Set toFill, MutablePoint transform, ShapeOwner context) {
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			// This changes the segments the iterator returned rather than copies made here.
			s.setAttachment(context);
			toFill.add(s);
		}
		return toFill;
	}

	public NearestSegmentMap resolve(List sweeps, MutablePoint transform, Outline goal, NearestSegmentMap toFill,
			ShapeOwner context) {
		return toFill;
	}

	//// sweeps ///////////////////////////////////////////////////////////

	/**
	 * The path of this shape's reference point from the first pose to the
	 * second.
	 */
	public Segment sweep(MutablePoint first, MutablePoint second, ShapeOwner context) {
		// Only the shape's reference origin is carried through both poses.
		Segment moved = new Segment(first.mapTo(Coords.ORIGIN), second.mapTo(Coords.ORIGIN));
		moved.setAttachment(context);
		return moved;
	}

	/**
	 * The paths of every point of this shape from the first pose to the
	 * second; points that do not move give no path.
	 */
	public List sweepAll(MutablePoint first, MutablePoint second, ShapeOwner context) {
		List sweeps = new ArrayList();
		Iterator i = iterator();
		while (i.hasNext()) {
			Coords point = (Coords) i.next();
			// Positions are compared after Coords.coordsInt conversion. A point whose two mapped
			// positions convert to equal integer coordinates gives no sweep.
			CoordsInt from = Coords.coordsInt(first.mapTo(point));
			CoordsInt to = Coords.coordsInt(second.mapTo(point));
			if (from.equals(to)) {
				continue;
			}
			sweeps.add(new Segment(from, to, context));
		}
		return sweeps;
	}

	public List pathBetween(MutablePoint first, MutablePoint second) {
		return sweepAll(first, second, getOwner());
	}

	public List project(MutablePoint first, MutablePoint second, CollidableShape body) {
		return sweepAll(first, second, body);
	}

	public List intersectSegment(MutablePoint first, MutablePoint second, CollidableShape body) {
		return sweepAll(first, second, body);
	}

	public List projectRay(MutablePoint first, MutablePoint second) {
		return pathBetween(first, second);
	}

	public Segment sweepSegment(MutablePoint first, MutablePoint second, CollidableShape body) {
		return sweep(first, second, body);
	}

	/**
	 * The direction from this shape's origin to the point of the pose.
	 */
	public Coords directionTo(MutablePoint pose) {
		return pose.mapTo(Coords.ORIGIN).createNormalized();
	}

	/**
	 * The nearest hit of a sweep on the edges of this shape, the distance
	 * being the fraction along the sweep.
	 */
	public HullCorner buildSegmentIn(Segment seg, ShapeSize size, ShapeOwner context) {
		HullCorner best = null;
		Iterator i = segmentIterator(IDENTITY);
		while (i.hasNext()) {
			Segment edge = (Segment) i.next();
			// A null context leaves each edge's existing attachment untouched.
			if (context != null) {
				edge.setAttachment(context);
			}
			// Edges the sweep does not overlap are skipped before any intersection is computed.
			if (!seg.overlaps(edge)) {
				continue;
			}
			Coords hit = Coords.getIntersection(seg.getStart(), seg.getEnd(), edge.getStart(), edge.getEnd());
			HullCorner corner = new HullCorner(hit, seg, edge);
			// A hit must lie within size.getSize() and be strictly nearer than the best so far, so
			// among equal distances the first edge wins.
			if (corner.getDistance() <= size.getSize() && (best == null || corner.getDistance() < best.getDistance())) {
				best = corner;
			}
		}
		return best;
	}

	public HullCorner castSegment(Segment seg) {
		// Uses a fresh ShapeSize as the limit, with this shape's owner as context.
		return buildSegmentIn(seg, new ShapeSize(), getOwner());
	}

	/**
	 * The nearest hit of any of the sweeps on this shape; the size keeps the
	 * nearest hit found so far.
	 */
	public HullCorner intersect(List sweeps, ShapeSize size) {
		HullCorner best = null;
		Iterator i = sweeps.iterator();
		while (i.hasNext()) {
			HullCorner corner = buildSegmentIn((Segment) i.next(), size, getOwner());
			if (corner != null && (best == null || corner.getDistance() < best.getDistance())) {
				best = corner;
				// Each new best is stored in the shared size, which later sweeps then receive as
				// their limit.
				size.setShape(corner);
			}
		}
		return best;
	}

	public HullCorner findNearestCorner(List sweeps) {
		return intersect(sweeps, new ShapeSize());
	}

	public HullCorner cornerFrom(List sweeps) {
		return findNearestCorner(sweeps);
	}

	public HullCorner cornerWith(Shape3 other, MutablePoint pose, CollidableShape body) {
		// The other shape's points are swept from its own frame to the pose, tagged with the body,
		// and tested against this shape's edges at identity.
		return findNearestCorner(other.project(IDENTITY, pose, body));
	}
}
