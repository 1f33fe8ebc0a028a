package obrolia.coords;

import java.util.SortedSet;
import java.util.TreeSet;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler;
import obrolia.message.OutputMessage;

/**
 * An abstract 2-D coordinate, and the home of the geometry helpers.
 * Angles are azimuths in radians: 0 along +y, growing clockwise (towards +x).
 */
public abstract class Coords implements MessageHandler {

	public static int flag;

	public static int guard;

	public static final Coords ORIGIN = new CoordsDouble().getImmutable();

	public static final Coords DEFAULT = ORIGIN;

	public static final Coords ZERO = ORIGIN;

	private static final double TWO_PI = 2 * Math.PI;

	private Coords immutableView;

	public Coords() {
	}

	public abstract double position(int axis);

	public abstract Coords copy();

	public abstract void copy(Coords other);

	public abstract void set(long value, int axis);

	public abstract void set(int value, int axis);

	public abstract void set(double value, int axis);

	public abstract void add(long value, int axis);

	public abstract void add(double value, int axis);

	public abstract void add(Coords other);

	public abstract void addStrictFP(Coords other);

	public abstract void multiplyStrictFP(Coords other);

	public abstract void multiplyStrictFP(double factor);

	public abstract void subtract(double value, int axis);

	public abstract void subtractStrictFP(double value, int axis);

	public double getX() {
		return position(0);
	}

	public double getY() {
		return position(1);
	}

	public double get(int axis) {
		return position(axis);
	}

	/** Adds value to both axes. */
	public void add(double value) {
		add(value, 0);
		add(value, 1);
	}

	public int getInt(int axis) {
		return roundInt(position(axis));
	}

	public int getIntX() {
		return getInt(0);
	}

	public int getIntY() {
		return getInt(1);
	}

	public void setX(double value) {
		set(value, 0);
	}

	public void setY(double value) {
		set(value, 1);
	}

	public Coords getImmutable() {
		if (immutableView == null) {
			immutableView = new Coords$ImmutableCoords(this);
		}
		return immutableView;
	}

	public Coords getMutable() {
		return copy();
	}

	public void subtract(Coords other) {
		subtract(other.position(0), 0);
		subtract(other.position(1), 1);
	}

	public strictfp void subtractStrictFP(Coords other) {
		subtractStrictFP(other.position(0), 0);
		subtractStrictFP(other.position(1), 1);
	}

	public void multiply(double factor) {
		set(position(0) * factor, 0);
		set(position(1) * factor, 1);
	}

	public void divide(double divisor) {
		set(position(0) / divisor, 0);
		set(position(1) / divisor, 1);
	}

	public void zero() {
		set(0.0, 0);
		set(0.0, 1);
	}

	public double range(Coords other) {
		return range(this, other);
	}

	public double range() {
		return magnitude();
	}

	public double magnitude() {
		return Math.sqrt(getX() * getX() + getY() * getY());
	}

	/** The angle from this to other. */
	public double getTheta(Coords other) {
		return getTheta(this, other);
	}

	/** The angle of this vector, seen from the origin. */
	public double getTheta() {
		return getTheta(ORIGIN, this);
	}

	/** Rotates this vector about the origin. */
	public void rotateBy(double theta) {
		double cos = Math.cos(theta);
		double sin = Math.sin(theta);
		double x = getX();
		double y = getY();
		set(x * cos + y * sin, 0);
		set(y * cos - x * sin, 1);
	}

	/** Turns this vector to the given angle, keeping its length. */
	public void rotateTo(double theta) {
		double length = magnitude();
		set(Math.sin(theta) * length, 0);
		set(Math.cos(theta) * length, 1);
	}

	/** Moves this by length in the direction angle; returns this. */
	public Coords increase(double angle, double length) {
		add(Math.sin(angle) * length, 0);
		add(Math.cos(angle) * length, 1);
		return this;
	}

	/** Lengthens this vector by amount, keeping its direction. */
	public void expand(double amount) {
		if (getX() != 0 || getY() != 0) {
			increase(getTheta(), amount);
		}
	}

	public Coords createNormalized() {
		double length = magnitude();
		return new CoordsDouble(getX() / length, getY() / length);
	}

	/** 1 to 4, clockwise from the positive y axis. */
	public int getQuadrant() {
		if (getX() >= 0) {
			return getY() >= 0 ? 1 : 2;
		}
		return getY() >= 0 ? 4 : 3;
	}

	public boolean isWithin(Coords min, Coords max) {
		return getX() >= min.getX() && getX() <= max.getX() && getY() >= min.getY() && getY() <= max.getY();
	}

	public void roundAll() {
		set(round(position(0)), 0);
		set(round(position(1)), 1);
	}

	public void roundAll(int digits) {
		set(round(position(0), digits), 0);
		set(round(position(1), digits), 1);
	}

	public void validate() {
		validate((String) null);
	}

	public void validate(String indicator) {
		validate(position(0), indicator, null);
		validate(position(1), indicator, null);
	}

	public void transmit(OutputMessage out, MessageContext context) throws Exception {
		out.writeDouble(getX());
		out.writeDouble(getY());
	}

	public void receive(InboundMessage in, MessageContext context) throws Exception {
		set(in.readDouble(), 0);
		set(in.readDouble(), 1);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Coords)) {
			return false;
		}
		Coords other = (Coords) o;
		return getX() == other.getX() && getY() == other.getY();
	}

	public int hashCode() {
		return (int) getX() ^ (int) getY();
	}

	public String toString() {
		return "(" + getX() + ", " + getY() + ")";
	}

	// ---- static helpers ----

	public static CoordsInt coordsInt(Coords c) {
		if (c instanceof CoordsInt) {
			return (CoordsInt) c;
		}
		return new CoordsInt(c);
	}

	public static int roundInt(double value) {
		return (int) Math.round(value);
	}

	public static int roundInt(float value) {
		return Math.round(value);
	}

	public static double round(double value) {
		return Math.round(value);
	}

	public static double round(double value, int digits) {
		double scale = Math.pow(10, digits);
		return Math.round(value * scale) / scale;
	}

	/** Wraps an angle into [0, 2*PI). */
	public static double trimAngle(double angle) {
		angle = angle % TWO_PI;
		if (angle < 0) {
			angle += TWO_PI;
		}
		return angle;
	}

	/** Throws when value is not a finite number. */
	public static void validate(double value, String indicator, String name) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			throw new IllegalStateException(indicator + name + value);
		}
	}

	public static double range(Coords a, Coords b) {
		double dx = b.getX() - a.getX();
		double dy = b.getY() - a.getY();
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** The angle from a to b, in [0, 2*PI). */
	public static double getTheta(Coords a, Coords b) {
		return trimAngle(Math.atan2(b.getX() - a.getX(), b.getY() - a.getY()));
	}

	public static double degToRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	public static int radiansToDeg(double radians) {
		return roundInt(Math.toDegrees(radians));
	}

	/** The signed turn from angle a to angle b, in (-PI, PI]. */
	public static double diffAngles(double a, double b) {
		double diff = trimAngle(b - a);
		if (diff > Math.PI) {
			diff -= TWO_PI;
		}
		return diff;
	}

	public static double radToSlope(double angle) {
		if (Math.abs(Math.sin(angle)) < 1e-12) {
			throw new NoSlope();
		}
		return Math.cos(angle) / Math.sin(angle);
	}

	public static boolean hasSlope(Coords a, Coords b) {
		return a.getX() != b.getX();
	}

	public static double getSlope(Coords a, Coords b) {
		if (!hasSlope(a, b)) {
			throw new NoSlope();
		}
		return (b.getY() - a.getY()) / (b.getX() - a.getX());
	}

	/** The point of the line through p with the given slope that is nearest to target. */
	public static Coords getPointPerp(Coords p, double slope, Coords target) {
		double dx = 1 / Math.sqrt(1 + slope * slope);
		double dy = slope * dx;
		double t = (target.getX() - p.getX()) * dx + (target.getY() - p.getY()) * dy;
		return new CoordsDouble(p.getX() + t * dx, p.getY() + t * dy);
	}

	public static int oppositeDim(int dim) {
		return 1 - dim;
	}

	/** The clockwise turn at b from the ray b-a round to the ray b-v, in [0, 2*PI). */
	public static double findRightwardRad(Coords a, Coords b, Coords v) {
		return trimAngle(getTheta(b, v) - getTheta(b, a));
	}

	/** True when v lies on the ray from b back through a (a full turn). */
	public static boolean is360(Coords a, Coords b, Coords v) {
		return cross(b, a, v) == 0 && (v.getX() - b.getX()) * (a.getX() - b.getX()) + (v.getY() - b.getY()) * (a.getY() - b.getY()) > 0;
	}

	/** The x of the line a-b at the given y. */
	public static double findX(double y, Coords a, Coords b) {
		return a.getX() + (y - a.getY()) * (b.getX() - a.getX()) / (b.getY() - a.getY());
	}

	/** The y of the line a-b at the given x. */
	public static double findY(double x, Coords a, Coords b) {
		return a.getY() + (x - a.getX()) * (b.getY() - a.getY()) / (b.getX() - a.getX());
	}

	private static double cross(Coords o, Coords a, Coords b) {
		return (a.getX() - o.getX()) * (b.getY() - o.getY()) - (a.getY() - o.getY()) * (b.getX() - o.getX());
	}

	private static boolean inBox(Coords p, Coords a, Coords b) {
		return p.getX() >= Math.min(a.getX(), b.getX()) && p.getX() <= Math.max(a.getX(), b.getX())
				&& p.getY() >= Math.min(a.getY(), b.getY()) && p.getY() <= Math.max(a.getY(), b.getY());
	}

	public static boolean isPointOnSegment(Coords p, Coords a, Coords b) {
		return cross(a, b, p) == 0 && inBox(p, a, b);
	}

	/** True when the box spanned by min and max overlaps the box spanned by s and e. */
	public static boolean isBoundsOverlap(Coords min, Coords max, Coords s, Coords e) {
		return Math.min(min.getX(), max.getX()) <= Math.max(s.getX(), e.getX())
				&& Math.max(min.getX(), max.getX()) >= Math.min(s.getX(), e.getX())
				&& Math.min(min.getY(), max.getY()) <= Math.max(s.getY(), e.getY())
				&& Math.max(min.getY(), max.getY()) >= Math.min(s.getY(), e.getY());
	}

	/** The crossing of the lines a-b and c-d. */
	public static Coords getIntersection(Coords a, Coords b, Coords c, Coords d) {
		double rx = b.getX() - a.getX();
		double ry = b.getY() - a.getY();
		double sx = d.getX() - c.getX();
		double sy = d.getY() - c.getY();
		double denominator = rx * sy - ry * sx;
		if (denominator == 0) {
			throw new NoIntersectionException(a, b, c, d);
		}
		double t = ((c.getX() - a.getX()) * sy - (c.getY() - a.getY()) * sx) / denominator;
		return new CoordsDouble(a.getX() + t * rx, a.getY() + t * ry);
	}

	/** The crossing of the segments a-b and c-d nearest to a, rounded. */
	public static Coords getNearestIntersectionRounded(Coords a, Coords b, Coords c, Coords d) {
		return new CoordsInt(findNearestOverlapPoint(a, b, c, d));
	}

	public static boolean segsIntersect(Coords a, Coords b, Coords c, Coords d) {
		double d1 = cross(c, d, a);
		double d2 = cross(c, d, b);
		double d3 = cross(a, b, c);
		double d4 = cross(a, b, d);
		if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
			return true;
		}
		return (d1 == 0 && inBox(a, c, d)) || (d2 == 0 && inBox(b, c, d)) || (d3 == 0 && inBox(c, a, b))
				|| (d4 == 0 && inBox(d, a, b));
	}

	public static boolean segsIntersectRounded(Coords a, Coords b, Coords c, Coords d) {
		return segsIntersect(new CoordsInt(a), new CoordsInt(b), new CoordsInt(c), new CoordsInt(d));
	}

	/** True when the rounded segments lie on one line and share at least a point. */
	public static boolean segsOverlapRounded(Coords a, Coords b, Coords c, Coords d) {
		Coords ra = new CoordsInt(a);
		Coords rb = new CoordsInt(b);
		Coords rc = new CoordsInt(c);
		Coords rd = new CoordsInt(d);
		return cross(ra, rb, rc) == 0 && cross(ra, rb, rd) == 0 && segsIntersect(ra, rb, rc, rd);
	}

	/** The points the segments a-b and c-d share (their crossing, or the ends of their overlap), nearest to a first. */
	public static SortedSet findOverlapPointsOrderByRange(Coords a, Coords b, Coords c, Coords d) {
		SortedSet points = new TreeSet(new Coords$RangeCompare(a));
		if (!segsIntersect(a, b, c, d)) {
			return points;
		}
		if (cross(a, b, c) != 0 || cross(a, b, d) != 0) {
			points.add(getIntersection(a, b, c, d));
			return points;
		}
		Coords[] candidates = { a, b, c, d };
		for (int n = 0; n < candidates.length; n++) {
			if (inBox(candidates[n], a, b) && inBox(candidates[n], c, d)) {
				points.add(candidates[n].copy());
			}
		}
		return points;
	}

	public static Coords findNearestOverlapPoint(Coords a, Coords b, Coords c, Coords d) {
		SortedSet points = findOverlapPointsOrderByRange(a, b, c, d);
		if (points.isEmpty()) {
			throw new NoIntersectionException(a, b, c, d);
		}
		return (Coords) points.first();
	}

	/** True when the segment s1-s2 touches or crosses the line through l1 and l2. */
	public static boolean isSegmentIntersectsLine(Coords s1, Coords s2, Coords l1, Coords l2) {
		double side1 = cross(l1, l2, s1);
		double side2 = cross(l1, l2, s2);
		return side1 == 0 || side2 == 0 || (side1 > 0) != (side2 > 0);
	}

	/** The crossings of the line s-e with the circle of radius r about the origin: two points, or none. */
	public static Coords[] findIntersectionsOfCircle(double r, Coords s, Coords e) {
		double dx = e.getX() - s.getX();
		double dy = e.getY() - s.getY();
		double qa = dx * dx + dy * dy;
		double qb = 2 * (s.getX() * dx + s.getY() * dy);
		double qc = s.getX() * s.getX() + s.getY() * s.getY() - r * r;
		double disc = qb * qb - 4 * qa * qc;
		if (qa == 0 || disc < 0) {
			return new Coords[0];
		}
		double root = Math.sqrt(disc);
		double t1 = (-qb - root) / (2 * qa);
		double t2 = (-qb + root) / (2 * qa);
		return new Coords[] { new CoordsDouble(s.getX() + t1 * dx, s.getY() + t1 * dy),
				new CoordsDouble(s.getX() + t2 * dx, s.getY() + t2 * dy) };
	}

	/** The crossing of the segment s-e with the circle of radius r about the origin nearest to s, or null. */
	public static Coords findNearestSegmentIntersectionOfCircle(double r, Coords s, Coords e) {
		Coords[] points = findIntersectionsOfCircle(r, s, e);
		Coords nearest = null;
		for (int n = 0; n < points.length; n++) {
			if (inBox(points[n], s, e) && (nearest == null || range(s, points[n]) < range(s, nearest))) {
				nearest = points[n];
			}
		}
		return nearest;
	}

	public static boolean isLineCrossCircle(double r, Coords a, Coords b) {
		return findIntersectionsOfCircle(r, a, b).length > 0;
	}

}
