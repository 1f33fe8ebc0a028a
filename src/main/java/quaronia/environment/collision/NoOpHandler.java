/*
 * Singleton CollisionHandler2 whose handle ignores all its arguments.
 */
package quaronia.environment.collision;

import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * A handler that ignores collisions.
 */
public class NoOpHandler extends CollisionHandler2 {

	private static NoOpHandler INSTANCE = new NoOpHandler();

	public static NoOpHandler getInstance() {
		return INSTANCE;

	}

	/**
	 * The private constructor means callers get the shared INSTANCE through getInstance.
	 */
	private NoOpHandler() {
		super();
	}

	public void handle(ShapeOwner first, ShapeOwner second, Coords position) {
		// Do nothing.
	}
}
