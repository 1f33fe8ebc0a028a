package quaronia.environment.collision;

import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * Handles a collision between two ShapeOwners with a particular Coords contact position.
 *
 */
public abstract class CollisionHandler2 {

	/**
	 * Applies a collision between the first ShapeOwner and the second one at the position specified.
	 */
	public abstract void handle(ShapeOwner first, ShapeOwner second, Coords position);

}
