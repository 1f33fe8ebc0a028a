package quaronia.environment.collision;

/**
 * Represents a CollidableShape made of child shapes.
 *
 */
public interface CompositeCollidable2 extends CollidableShape {

	/** Obtains a list of children. */
	public CollidableShape[] getChildren();
	
	public int getChildCount();

}
