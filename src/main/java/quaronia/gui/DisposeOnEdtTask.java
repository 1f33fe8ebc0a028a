/*
 * Runnable that obtains the manager, then runs disposeOnEdt, printing any exception.
 */
package quaronia.gui;

public class DisposeOnEdtTask implements Runnable {

	@Override
	public void run() {
		try {
			GuiManager.getInstance();
			GuiManager.disposeOnEdt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
