/*
 * Runnable that carries a message to showMessage so it reaches the game client on the EDT.
 */
package quaronia.gui;

public class ShowMessageTask implements Runnable {

	public ShowMessageTask(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		GuiManager manager = GuiManager.getInstance();
		manager.showMessage(message);
	}

	private String message;

}
