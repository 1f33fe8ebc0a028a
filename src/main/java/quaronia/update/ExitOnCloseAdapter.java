package quaronia.update;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 
 * ExitOnCloseAdapter
 * 
 * This is a simple implementation of WindowAdapter which makes the window exit
 * the program instead of only closing the window.
 * 
 */
public class ExitOnCloseAdapter extends WindowAdapter {

	/**
	 * Constructor.
	 */
	public ExitOnCloseAdapter() {
		super();
	}

	/**
	 * End the program when the window is closing.
	 * 
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

}
