package quaronia.environment.collision;

/**
 * Reads a collision type as written in archetype files.
 */
public class CollisionLayer {

	/**
	 * @return the collision type numbered by the text.
	 */
	public static Integer parse(String text) {
		return Integer.valueOf(text.trim());
	}
}
