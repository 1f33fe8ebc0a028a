/*
 * Callback that EventBus.publish calls with each event delivered to it.
 */
package renlavia.util.event;

public interface Listener
{
	void onEvent(Event event);
}
