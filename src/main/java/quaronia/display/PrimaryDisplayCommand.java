package quaronia.display;

import quaronia.computer.HotKeyBinding;

/**
 * Switches the display to the primary zoom level.
 */

public class PrimaryDisplayCommand extends HotKeyBinding {

	private final Display display;

	public PrimaryDisplayCommand(Display d) {
		super(34);
		display=d;
	}

	public void onStart() {
		display.cancelMode();
		display.setZoomLevel(Display.zoomLevelsOf(display).getNext());
	}

}
