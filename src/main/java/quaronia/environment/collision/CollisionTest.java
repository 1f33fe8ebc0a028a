package quaronia.environment.collision;

/**
 * Represents the potential for a collision between two shapes.
 */
public abstract class CollisionTest extends Prioritized {
	public abstract boolean blocks();
	
	public abstract boolean reportsContact();
}
