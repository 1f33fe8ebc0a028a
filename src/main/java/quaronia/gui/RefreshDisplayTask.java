/*
 * Runnable that calls refreshDisplay for a given manager; it is queued when that method is called
 * off the EDT.
 */
package quaronia.gui;

public class RefreshDisplayTask implements Runnable {

	public RefreshDisplayTask(GuiManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.refreshDisplay();
	}
	
	private final GuiManager manager;

}
