/*
 * Orders Coords by their range from a fixed origin, nearest first, for use with sorted collections
 * and sorts. Coordinates that are equal by equals compare as 0, and a smaller range gives -1.
 */
package obrolia.coords;

import java.util.Comparator;

public class Coords$RangeCompare implements Comparator {

	private Coords origin;

	public Coords$RangeCompare(Coords origin) {
		this.origin = origin;
	}

	public int compare(Object first, Object second) {
		// When Coords.flag is nonzero, both range checks are skipped and the result is just 1 if
		// the two are equal, else 0.
		int guardValue = Coords.flag;
		Coords firstCoords = (Coords) first;
		Coords secondCoords = (Coords) second;
		int result = firstCoords.equals(secondCoords) ? 1 : 0;
		if (guardValue == 0) {
			if (result != 0) {
				return 0;
			}
			double firstRange = firstCoords.range(origin);
			double secondRange = secondCoords.range(origin);
			result = firstRange < secondRange ? -1 : firstRange == secondRange ? 0 : 1;
		}
		if (guardValue == 0) {
			if (result < 0) {
				return -1;
			}
			// Distinct coordinates at an equal range still order after, never as equal.
			result = 1;
		}
		return result;
	}

	public boolean equals(Object other) {
		return this == other;
	}

}
