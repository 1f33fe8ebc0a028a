/*
 * Stores an angle as a whole step index on a circle split into as many steps as its Measurable
 * reports from getSize, such as the 32 of a RenderLayer. Radians are derived from the index on
 * each read, so a set angle is truncated to a step and read back as that step.
 */
package obrolia.image;

public class Angle {

	public static final double TWO_PI = 6.283185307179586D;
	private Measurable space;
	private int index;

	public Angle(Measurable measurable, int index) {
		space = measurable;
		setIndex(index);
	}

	public Angle(Measurable measurable, double angle) {
		space = measurable;
		setAngle(angle);
	}

	public double getAngle() {
		// Index 8 of 32 gives 2π·8/32 ≈ 1.571 radians.
		return TWO_PI * (double) index / (double) space.getSize();
	}

	public void setIndex(int i) {
		// With RenderLayer.state at 0, an index above the size is wrapped, so 40 of 32 becomes 8,
		// while 32 itself and negative values are kept as given.
		if (RenderLayer.state == 0) {
			index = i;
			if (i <= space.getSize())
				return;
			i %= space.getSize();
		}
		index = i;
	}

	public void setAngle(double angle) {
		// π with 32 steps gives index 16.
		setIndex((int) (angle * (double) getCycleLength() / TWO_PI));
	}

	public int getIndex() {
		return index;
	}

	public int getCycleLength() {
		return space.getSize();
	}

	public int getModulus() {
		return space.getSize();
	}

	public int hashCode() {
		// Size 32 and index 8 give 32 ^ 8 = 40.
		return space.getSize() ^ index;
	}

	public boolean equals(Object obj) {
		int flowState = RenderLayer.state;
		if (flowState == 0) {
			if (obj == this)
				return true;
			if (!(obj instanceof Angle))
				return false;
		}
		Angle angle = (Angle) obj;
		int i = angle.getIndex();
		int j = getIndex();
		if (flowState == 0) {
			if (i != j)
				return false;
			i = angle.getModulus();
			j = getModulus();
		}
		return i == j;
	}

	public String toString() {
		return (new StringBuffer()).append(decipher("")).append(getAngle()).append(decipher("")).append(getIndex()).append(decipher("")).append(getModulus()).toString();
	}

	// XOR-decodes an obfuscated string literal with a rolling five-value key.
	private static String decipher(String s) {
		char ac[] = s.toCharArray();
		int length = ac.length;
		int i = 0;
		boolean advance = true;
		while (true) {
			if (advance) {
				if (i >= length)
					return new String(ac);
				advance = false;
				continue;
			}
			char target[] = ac;
			int pos = i;
			while (true) {
				char c = target[pos];
				int key;
				switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 61;
					break;
				}
				target[pos] = (char) (c ^ key);
				i++;
				if (length != 0) {
					advance = true;
					break;
				}
				target = ac;
				pos = length;
			}
		}
	}
}
