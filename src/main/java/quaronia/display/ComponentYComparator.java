/*
 * Orders AWT components from top to bottom by their y position; a component compared with itself
 * counts as equal.
 */
package quaronia.display;

import java.awt.Component;
import java.util.Comparator;

public class ComponentYComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		Component c1 = (Component) o1;
		Component c2 = (Component) o2;
		if (c1 == c2) {
			return 0;
		}
		int y1 = c1.getY();
		int y2 = c2.getY();
		if (y1 < y2)
			return -1;
		if (y1 > y2)
			return 1;
		return 1;
	}

	/**
	 * All instances count as equal, since the comparator keeps no state.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ComponentYComparator;
	}
}
