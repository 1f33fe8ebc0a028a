/*
 * Runnable that revalidates the main window, printing any exception instead of throwing it.
 */
package quaronia.gui;

public class DisposeGameTask implements Runnable {

	public void run() {
		try {
			MainWindow2.getInstance().revalidateWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
