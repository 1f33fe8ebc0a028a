package quaronia.environment.shape;

import obrolia.coords.CoordsInt;

/**
 * The vertices of a hull in order.
 */
public class HullResult extends CoordsList {
	public void addPoint(CoordsInt point, Object info) {
		addCoords(point);
	}
}
