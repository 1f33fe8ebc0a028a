package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * Reacts to a collision depending on the type of the second entity.
 */
public class TypeFilterHandler extends CollisionHandler2 implements CollisionTypes {

	private static TypeFilterHandler INSTANCE = new TypeFilterHandler();

	public static TypeFilterHandler getInstance() {
		return INSTANCE;

	}

	/**
	 * Snaps and destroys the first entity unless the second entity is of type 6 or 7.
	 */
	public void handle(ShapeOwner first, ShapeOwner second, Coords position) {
		Entity e = first.getOwner();
		if (second.getOwner().getSerialCopy() == TYPE_7) {
			return;
		}
		Entity f = second.getOwner();
		if (f.getSerialCopy() == TYPE_6) {
			return;
		}
		e.onSnap(position);
		e.destroy();
	}
}
