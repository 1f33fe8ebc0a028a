/*
 * A single-item iterator that yields the owner's mapped position once. Setting transform to null
 * after next ends it, and a null transform at construction yields nothing.
 */
package quaronia.environment.shape;

import java.util.Iterator;

import obrolia.coords.Coords;

public class PointIterator2 implements Iterator {

	private final PointShape owner;
	public MutablePoint transform;

	public PointIterator2(PointShape owner, MutablePoint transform) {
		this.owner = owner;
		this.transform = transform;
	}

	public boolean hasNext() {
		return transform != null;
	}

	public Object next() {
		Coords instance = owner.getCenter(transform);
		transform = null;
		return instance;
	}

	public void remove() {
		// noop
	}
}
