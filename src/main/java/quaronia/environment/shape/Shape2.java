package quaronia.environment.shape;

import obrolia.coords.Coords;

public abstract class Shape2 {
	/**
	 * Returns length defined for the shape
	 * 
	 * @throws UnsupportedOperationException
	 *             if this shape is not circular, {@link #isCircular()}.
	 */
	public abstract double getLength();

	public abstract boolean isCircular();

	/**
	 * Returns the center of the shape
	 */
	public abstract Coords getCenter();

	public abstract ShapeProvider getEdge();

	public abstract AbstractShape getSurface();

	/**
	 * Convenience method to get both surface and edge.
	 * <p>
	 * Surface will be first item, edge second.
	 */
	public ShapeOwner[] getObstacles() {
		return new ShapeOwner[] { getSurface().getShape(), getEdge().getShape() };
	}

}
