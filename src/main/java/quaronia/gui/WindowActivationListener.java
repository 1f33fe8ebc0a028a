/*
 * On each activation of the window it watches, calls launch() on the MainWindow2 instance; the
 * MainWindow given in the constructor is kept in a field.
 */
package quaronia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowActivationListener extends WindowAdapter {

	private final MainWindow gui;

	public WindowActivationListener(MainWindow gui) {
		this.gui = gui;
	}

	public void windowActivated(WindowEvent e) {
		MainWindow2.getInstance().launch();
	}
}
