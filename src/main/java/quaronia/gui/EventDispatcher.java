/*
 * Listens to toolkit-wide AWT events and forwards each event to its owning window only once,
 * sending key events to the key handler and all others to the general dispatcher.
 */
package quaronia.gui;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.WeakHashMap;

public class EventDispatcher implements AWTEventListener {

	private Map seenEvents;
	private final MainWindow2 owner;

	public EventDispatcher(MainWindow2 owner) {
		this.owner = owner;
		this.seenEvents = new WeakHashMap();
	}
	
	@Override
	public void eventDispatched(AWTEvent ev) {
		// The weak map lets entries vanish once an event is no longer referenced, so remembering
		// seen events holds no lasting memory.
		if (seenEvents.containsKey(ev))
			return;
		
		seenEvents.put(ev, ev);

		if (ev instanceof KeyEvent)
			owner.dispatchKeyEvent(ev);
		else
			owner.dispatchEvent(ev);
	}
}
