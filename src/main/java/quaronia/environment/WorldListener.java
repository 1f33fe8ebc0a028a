/*
 * Listener contract whose onWorldChanged receives the Clock game instance.
 */
package quaronia.environment;

public interface WorldListener {
	public void onWorldChanged(Clock game);
};
