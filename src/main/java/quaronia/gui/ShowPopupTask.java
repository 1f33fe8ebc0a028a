/*
 * Runnable that hands a popup captured off the EDT to showPopup, which then shows it and schedules
 * a refresh.
 */
package quaronia.gui;

import quaronia.gui.widget.WPopup;

public class ShowPopupTask implements Runnable {

	public ShowPopupTask(WPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		GuiManager manager = GuiManager.getInstance();
		manager.showPopup(popup);
	}

	private WPopup popup;

}
