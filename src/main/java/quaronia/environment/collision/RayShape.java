package quaronia.environment.collision;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quaronia.environment.shape.Path;
import obrolia.coords.Coords;

/**
 * A path made up of a list of vertices.
 */
public class RayShape extends Path {

	List coords = new ArrayList();

	/**
	 * @param bounds
	 */
	public RayShape(ShapeCollisionChecker bounds) {
		super();
		this.owner = bounds;
	}


	public void add(Coords point) {
		coords.add(point);
	}

	private final ShapeCollisionChecker owner;

	/**
	 * @return true if the shape has no vertex.
	 */
	public boolean isEmpty() {
		return coords.size() == 0;
	}

	/**
	 * @return this shape as an iterator of vertices. Vertices are not merged.
	 */
	public Iterator iterator() {
		return coords.iterator();
	}
}
