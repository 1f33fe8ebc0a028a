/*
 * Runnable that onHide uses to run itself again on the Swing event dispatch thread.
 */
package quaronia.gui;

public class EdtShutdownTask implements Runnable {

	public EdtShutdownTask(GuiManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.onHide();
	}
	
	private final GuiManager manager;

}
