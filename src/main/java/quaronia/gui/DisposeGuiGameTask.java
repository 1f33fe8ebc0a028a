/*
 * Runnable bound to one GuiManager that disposes its splash screen; it is queued when disposal is
 * requested off the EDT.
 */
package quaronia.gui;

public class DisposeGuiGameTask implements Runnable {

	public DisposeGuiGameTask(GuiManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.disposeSplashScreen();
	}
	
	private final GuiManager manager;

}
