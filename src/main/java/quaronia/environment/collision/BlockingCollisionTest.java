package quaronia.environment.collision;

/**
 * A CollisionTest that always blocks but reports no contact.
 */
public class BlockingCollisionTest extends CollisionTest {
	public boolean blocks() {
		return true;
	}
	
	public boolean reportsContact() {
		return false;
	}
}
