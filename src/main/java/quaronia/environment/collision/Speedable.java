package quaronia.environment.collision;

/**
 * Listens for collision pairs.
 */
public interface Speedable {
	public void onEvent(CollisionPair2 event);
}
