package quaronia.display;

import quaronia.computer.HotKeyBinding;

/**
 * Switches the display to the secondary zoom level.
  */
public class SecondaryDisplayCommand extends HotKeyBinding {

	private final Display display;

	public SecondaryDisplayCommand(Display d) {
		super(33);
		display=d;
	}

	public void onStart() {
		display.cancelMode();
		display.setZoomLevel(Display.zoomLevelsOf(display).getPrev());
	}

}
