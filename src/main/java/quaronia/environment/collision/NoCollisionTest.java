/*
 * CollisionTest whose two answers are both false: it neither blocks nor reports contact.
 */
package quaronia.environment.collision;

/**
 * A CollisionTest that never matches.
 */
public class NoCollisionTest extends CollisionTest {

	public NoCollisionTest() {
		super();
	}
	
	public boolean blocks() {
		return false;
	}
	
	public boolean reportsContact() {
		return false;
	}
}
