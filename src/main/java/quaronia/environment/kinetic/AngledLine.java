package quaronia.environment.kinetic;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.NoSlope;
import obrolia.resource.ResourceBase;

public abstract class AngledLine extends JSci.physics.Vector3 {
	public static final int ZERO = 0;
	public static final int POSITIVE = 1;
	public static final int NEGATIVE = -1;

	private Coords end;
	private double angle;
	
	public static int createdCount;

	/**
	 * 
	 * @param start origin
	 * @param angle azimuth angle
	 * @param length length of line
	 */
	public AngledLine(Coords start, double angle, double length) {
		this(start, new CoordsDouble().increase(angle, length));
		this.angle = angle;
	}
	
	/**
	 * Constructs a new vector with the given start and end points.
	 * 
	 * @param source origin
	 * @param end the terminus
	 */
	public AngledLine(Coords source, Coords end) {
		super(end.getX(), end.getY(), source.getX(), source.getY());
		this.end = source;
		this.angle = Coords.getTheta(source, end);
		if (ResourceBase.enabled) {
			createdCount++;
		}
	}
	
	public boolean isForward() {
		return true;
	}

	/**
	 * @return the length of the force this line applies (its x and y part).
	 */
	public double getMagnitude() {
		return Math.sqrt(this.x * this.x + this.y * this.y);
	}

	public Coords getEnd() {
		return this.end.getImmutable();
	}

	public void orient() {
		this.z = Math.abs(this.z) * getDirection();
	}

	private Coords getPerpendicular() {
		final Coords result = new CoordsDouble();
		double cotangent = 0;
		try {
			cotangent = Coords.radToSlope(angle);
		} catch (NoSlope e) {
			result.set(getEnd().getX(), 0);
			result.set(0.0, 1);
			return result;
		}
		return Coords.getPointPerp(getEnd(), cotangent, Coords.ORIGIN);
	}

	/**
	 * Indicates whether the angle, between the start and end points of this 
	 * instance, is positive or negative with respect to its quadrant. 
	 * 
	 * @return POSITIVE, NEGATIVE or ZERO
	 */
	public int getDirection() {
		int count = createdCount;
		final Coords cur = getPerpendicular();
		boolean onLine = cur.equals(Coords.ORIGIN);
		if (count != 0) {
			if (!onLine) return ZERO;
			return angle > 0 ? POSITIVE : (angle == 0 ? ZERO : NEGATIVE);
		}
		if (onLine) return ZERO;
		this.angle = Coords.trimAngle(this.angle);
		int quadrant = cur.getQuadrant();
		if (quadrant == 1) {
			if (angle >= 1.5707963267948966 && angle <= 3.141592653589793) return NEGATIVE;
			return POSITIVE;
		} else if (quadrant == 2) {
			if (angle >= 3.141592653589793 && angle <= 4.71238898038469) return NEGATIVE;
			return POSITIVE;
		} else if (quadrant == 3) {
			if (angle >= 4.71238898038469 && angle <= 6.283185307179586) return NEGATIVE;
			return POSITIVE;
		} else if (quadrant == 4) {
			if (angle >= 0 && angle <= 1.5707963267948966) return NEGATIVE;
			return POSITIVE;
		}
		return ZERO;
	}
}
