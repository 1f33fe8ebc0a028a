/*
 * A two-axis Coords backed by a double array, with index 0 for x and 1 for y. Constructors fill
 * the array from another Coords, a float array, separate values, or an existing double array. The
 * arithmetic methods update it in place, axis by axis. Loops over both axes stop after the first
 * axis whenever the shared Coords.flag is nonzero. Only set(double, int) and copy(Coords) call
 * validate after writing.
 */
package obrolia.coords;

public class CoordsDouble extends Coords {

	private double[] values;

	public CoordsDouble() {
		values = new double[2];
	}

	public CoordsDouble(Coords other) {
		this();
		int index = 0;
		while (index < 2) {
			values[index] = other.position(index);
			index++;
			if (flag != 0) {
				break;
			}
		}
	}

	/**
	 * The array is kept as given, not copied, so writes through either reference are seen by both.
	 * Its length is not checked here.
	 */
	public CoordsDouble(double[] values) {
		this.values = values;
	}

	/**
	 * Each float widens to double exactly. When flag is zero, the source must hold at least two
	 * values, or ArrayIndexOutOfBoundsException is thrown.
	 */
	public CoordsDouble(float[] source) {
		this();
		int index = 0;
		while (index < 2) {
			values[index] = source[index];
			index++;
			if (flag != 0) {
				break;
			}
		}
	}

	public CoordsDouble(float x, float y) {
		this((double) x, (double) y);
	}

	public CoordsDouble(long x, long y) {
		this((double) x, (double) y);
	}

	public CoordsDouble(double x, double y) {
		this();
		values[0] = x;
		values[1] = y;
	}

	/**
	 * There is no check beyond the array's own bounds: 0 is x, 1 is y, and any other index throws.
	 */
	public double position(int index) {
		return values[index];
	}

	public double getX() {
		return position(0);
	}

	public double getY() {
		return position(1);
	}

	public void set(long value, int axis) {
		values[axis] = value;
	}

	public void set(int value, int axis) {
		values[axis] = value;
	}

	public void set(double value, int axis) {
		values[axis] = value;
		validate();
	}

	/**
	 * A read-modify-write on one axis. For example, x 3.0 with add(1.5, 0) becomes 4.5. Unlike
	 * set(double, int), this skips validate.
	 */
	public void add(double value, int axis) {
		double result = values[axis];
		result += value;
		values[axis] = result;
	}

	/**
	 * Widening to double can lose precision for long values above 2^53.
	 */
	public void add(long value, int axis) {
		add((double) value, axis);
	}

	public void add(Coords other) {
		int index = 0;
		while (index < 2) {
			values[index] += other.position(index);
			index++;
			if (flag != 0) {
				break;
			}
		}
	}

	public strictfp void addStrictFP(Coords other) {
		int index = 0;
		while (index < 2) {
			values[index] += other.position(index);
			index++;
			if (flag != 0) {
				break;
			}
		}
	}

	public strictfp void multiplyStrictFP(Coords other) {
		int index = 0;
		while (index < 2) {
			values[index] *= other.position(index);
			index++;
			if (flag != 0) {
				break;
			}
		}
	}

	public strictfp void multiplyStrictFP(double factor) {
		int index = 0;
		while (index < 2) {
			values[index] *= factor;
			index++;
			if (flag != 0) {
				break;
			}
		}
	}

	public void subtract(double value, int axis) {
		double result = values[axis];
		result -= value;
		values[axis] = result;
	}

	public strictfp void subtractStrictFP(double value, int axis) {
		double result = values[axis];
		result -= value;
		values[axis] = result;
	}

	/**
	 * With flag nonzero, only x is copied and the method returns before validate. Otherwise both
	 * axes are copied and then validated once.
	 */
	public void copy(Coords other) {
		int guardValue = flag;
		int index = 0;
		while (index < 2) {
			values[index] = other.position(index);
			index++;
			if (guardValue != 0) {
				return;
			}
		}
		validate();
	}

	/**
	 * Goes through the copy constructor, which allocates a fresh array, so the copy and this
	 * object change independently.
	 */
	public Coords copy() {
		return new CoordsDouble(this);
	}


}
