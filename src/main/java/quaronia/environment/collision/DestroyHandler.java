package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * Snaps the first entity to the contact position and destroys it.
 */
public class DestroyHandler extends CollisionHandler2 {

	private static DestroyHandler INSTANCE = new DestroyHandler();

	public static DestroyHandler getInstance() {
		return INSTANCE;

	}

	public void handle(ShapeOwner first, ShapeOwner second, Coords position) {
		Entity e = first.getOwner();
		e.onSnap(position);
		e.destroy();
	}
}
