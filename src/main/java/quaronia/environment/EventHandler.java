/*
 * Callback contract that receives named-count events, ticks and index notifications.
 */
package quaronia.environment;

public interface EventHandler {
	
	public void onEvent(NamedCount namedCount);
	
	public void onTick();
	
	public void onIndex(int index);
	
};
