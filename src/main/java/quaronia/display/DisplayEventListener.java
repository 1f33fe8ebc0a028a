/*
 * Answers any event, whatever its content, by having the display select its vehicle blip through
 * Display's static helper.
 */
package quaronia.display;

import renlavia.util.event.Event;
import renlavia.util.event.Listener;

public class DisplayEventListener implements Listener {

	private final Display display;

	public DisplayEventListener(Display display) {
		this.display = display;
	}

	@Override
	public void onEvent(Event e) {
		Display.selectVehicleBlipOf(display);
	}

}
