/*
 * Binds Page Down to cancel the display's current mode and then set its zoom to the next entry of
 * its zoom levels.
 */
package quaronia.display;

import quaronia.computer.HotKeyBinding;

import java.awt.event.KeyEvent;

/**
 * Switches the display to the primary zoom level.
 */

public class PrimaryDisplayCommand extends HotKeyBinding {

	private final Display display;

	public PrimaryDisplayCommand(Display d) {
		super(KeyEvent.VK_PAGE_DOWN);
		display=d;
	}

	/**
	 * Runs directly in onStart instead of going through a page's runLater.
	 */
	public void onStart() {
		display.cancelMode();
		display.setZoomLevel(Display.zoomLevelsOf(display).getNext());
	}

}
