/*
 * Runnable that reruns restartApp on the EDT for a given manager, printing any exception instead
 * of throwing it.
 */
package quaronia.gui;

public class RestartAppTask implements Runnable {

	public RestartAppTask(GuiManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try {
			manager.restartApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final GuiManager manager;
	
}
