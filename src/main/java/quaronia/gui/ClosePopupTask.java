/*
 * Runnable that closes the current popup through the GuiManager singleton.
 */
package quaronia.gui;

public class ClosePopupTask implements Runnable {

	@Override
	public void run() {
		GuiManager manager = GuiManager.getInstance();
		manager.closePopupAsync();
	}
	
}
