package quaronia.environment.collision;

/**
 * Represents the potential for a collision between two shapes.
 */
public abstract class CollisionTest extends Prioritized {
	private int type;

	public abstract boolean blocks();
	
	public abstract boolean reportsContact();

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
