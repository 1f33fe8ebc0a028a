/*
 * Converts a length to whole tenths with Math.round, so 1.25 becomes 13.
 */
package obrolia.image;

public class UnitScale {

	private static double SCALE = 10D;

	public static int toUnits(double d) {
		return (int) Math.round(d * SCALE);
	}

}
