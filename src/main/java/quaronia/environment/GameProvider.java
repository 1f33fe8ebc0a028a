package quaronia.environment;

/**
 * Simple abstraction that provides at least a game reference.
 */

public class GameProvider {
	
	/**
	 * Returns the current game instance.
	 * 
	 * @return Returns the current game instance.
	 */
	
	public Clock getGame() {
		return(Clock.getInstance());
	}

}
