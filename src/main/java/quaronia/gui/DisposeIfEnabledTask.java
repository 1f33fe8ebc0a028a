/*
 * Runnable queued by scheduleRefresh that runs disposeOnEdt only while the manager's enabled flag
 * is still set.
 */
package quaronia.gui;

public class DisposeIfEnabledTask implements Runnable {

	public void run() {
		GuiManager manager = GuiManager.getInstance();
		boolean enabled = manager.isEnabled();
		if (enabled) GuiManager.disposeOnEdt();
	}
	
}
