package quaronia.environment.collision;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quaronia.environment.shape.Path;
import obrolia.coords.Coords;

/**
 * A path made up of a list of vertices.
 */
public class PolygonShape extends Path {

	List coords = new ArrayList();

	/**
	 * @param contactShape
	 */
	public PolygonShape(ShapeCollisionHandler contactShape) {
		super();
		this.owner = contactShape;
	}

	public void add(Coords point) {
		coords.add(point);
	}

	private final ShapeCollisionHandler owner;

	/**
	 * @return true if the shape has no vertex.
	 */
	public boolean isEmpty() {
		return coords.size() == 0;
	}

	/**
	 * @return an iterator of vertices subject to change.
	 */
	public Iterator iterator() {
		return coords.iterator();
	}
}
