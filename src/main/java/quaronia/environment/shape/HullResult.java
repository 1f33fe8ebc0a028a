package quaronia.environment.shape;

import java.util.HashMap;
import java.util.Map;

import obrolia.coords.CoordsInt;

/**
 * The vertices of a hull in order, each with the information its shape
 * gave for it.
 */
public class HullResult extends CoordsList {
	private Map infoByPoint = new HashMap();

	public void addPoint(CoordsInt point, Object info) {
		addCoords(point);
		infoByPoint.put(point, info);
	}

	public Object getInfo(CoordsInt point) {
		return infoByPoint.get(point);
	}
}
