package quaronia.environment.shape;

/**
 * A collision shape made from a stored hull, which is checked and built
 * before use and derived for each user.
 */
public abstract class HullShape extends CollisionShape {

	public abstract void prepare() throws ShapeException;

	public abstract void build();

	public abstract HullShape derive();
}
