/*
 * Callback that receives a GameProvider and is allowed to throw any exception.
 */
package quaronia.environment;

public interface ThrowingCallback {
	public abstract void onEntityAdded(GameProvider provider) throws Exception;
};
