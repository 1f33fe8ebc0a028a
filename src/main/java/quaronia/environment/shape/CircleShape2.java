package quaronia.environment.shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.CoordsInt;

/**
 * A straight map wall: the line across the map at the given half extent
 * from its owner's centre along an axis (1 = x, 2 = y), solid on the side
 * the sign points to.
 */
public class CircleShape2 extends Shape3 {
	public static final int LENGTH = 1 << 20;

	private final int axis;

	private final int sign;

	private final int halfExtent;

	public CircleShape2(int axis, int sign, int halfExtent) {
		this.axis = axis;
		this.sign = sign;
		this.halfExtent = halfExtent;
	}

	public boolean isCircular() {
		return true;
	}

	public boolean isHorizontal() {
		return axis == 2;
	}

	private int dim() {
		return axis - 1;
	}

	/**
	 * The coordinate of the wall's face on its axis: the owner is a strip
	 * along one side of the map, centred on its position, so the face is its
	 * inner edge, half its extent back from the solid side.
	 */
	private double face() {
		return -sign * halfExtent;
	}

	public Iterator segmentIterator(MutablePoint transform) {
		Coords a = new CoordsDouble();
		Coords b = new CoordsDouble();
		a.set(face(), dim());
		b.set(face(), dim());
		a.set(-LENGTH, Coords.oppositeDim(dim()));
		b.set(LENGTH, Coords.oppositeDim(dim()));
		List edges = new ArrayList();
		edges.add(new Segment(transform.mapTo(a), transform.mapTo(b), getOwner()));
		return edges.iterator();
	}

	public boolean containsPoint(Coords point, MutablePoint transform) {
		Coords local = point.copy();
		local.subtract(transform.mapTo(Coords.ORIGIN));
		return sign * (local.get(dim()) - face()) >= 0;
	}

	/**
	 * The part of the wall's half extent along the direction.
	 */
	public double extentAlong(Coords direction) {
		return halfExtent * Math.abs(direction.get(dim()));
	}

	/**
	 * The contact of a circle centred at the given point (in the wall's
	 * frame) that reaches past the face, or null.
	 */
	public HullCorner solvePenetration(CircleShape circle, Coords center) {
		double depth = sign * (center.get(dim()) - face()) + circle.getRadius();
		if (depth < 0) {
			return null;
		}
		CoordsInt point = Coords.coordsInt(center);
		point.set(face(), dim());
		HullCorner corner = new HullCorner(point, circle, new AttachmentHolder(getOwner()), 0.0);
		corner.setDirection(isHorizontal() ? new CoordsDouble(0, sign) : new CoordsDouble(sign, 0));
		return corner;
	}

	public double getRadius() {
		return halfExtent;
	}
}
