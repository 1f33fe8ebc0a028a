/*
 * Sorts blips nearest first by their range from a fixed origin; equal ranges compare as 0.
 */
package quaronia.display;

import java.util.Comparator;

import quaronia.blip.Blip;
import obrolia.coords.Coords;

public class DistanceComparator implements Comparator {

	private Coords origin;

	public DistanceComparator(Coords origin) {
		this.origin = origin;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Blip blip1 = (Blip)o1;
		Blip blip2 = (Blip)o2;
		double dist1 = blip1.getCoords().range(origin);
		double dist2 = blip2.getCoords().range(origin);
		if (dist1 > dist2)
			return 1;
		if (dist1 < dist2) {
			return -1;
		}
		return 0;
	}

	/**
	 * Equality is by identity, since two comparators can hold different origins.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj == this;
	}
}
