package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * Snaps the first entity to the contact position and sets its matter state to 2.
 */
public class StopHandler extends CollisionHandler2 {

	private static StopHandler INSTANCE = new StopHandler();

	public static StopHandler getInstance() {
		return INSTANCE;

	}

	public void handle(ShapeOwner first, ShapeOwner second, Coords position) {
		Entity e = first.getOwner();
		e.onSnap(position);
		e.setMatterState((byte) 2);
	}
}
