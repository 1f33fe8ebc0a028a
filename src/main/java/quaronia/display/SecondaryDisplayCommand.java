/*
 * Binds Page Up to cancel the display's current mode and then set its zoom to the previous entry
 * of its zoom levels.
 */
package quaronia.display;

import quaronia.computer.HotKeyBinding;

import java.awt.event.KeyEvent;

/**
 * Switches the display to the secondary zoom level.
  */
public class SecondaryDisplayCommand extends HotKeyBinding {

	private final Display display;

	public SecondaryDisplayCommand(Display d) {
		super(KeyEvent.VK_PAGE_UP);
		display=d;
	}

	/**
	 * Runs directly in onStart instead of going through a page's runLater.
	 */
	public void onStart() {
		display.cancelMode();
		display.setZoomLevel(Display.zoomLevelsOf(display).getPrev());
	}

}
