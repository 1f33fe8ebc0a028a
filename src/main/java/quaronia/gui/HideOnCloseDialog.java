/*
 * Swing dialog that acts as its own action and window listener, hiding itself on any action event
 * and when its window is closed, closing, deactivated or iconified; activation, deiconification
 * and opening do nothing. The constructor registers no listeners, so a caller has to add the
 * dialog as a listener before these events reach it.
 */
package quaronia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * HideOnCloseDialog is a dialog that hides itself on actions and on
 * closing, iconifying or deactivating its window.
 */
public class HideOnCloseDialog extends JDialog 
    implements ActionListener, WindowListener{

	private final DisplayManager owner;

	public HideOnCloseDialog(DisplayManager dm) {
		owner = dm;
	}
	
	public void actionPerformed (ActionEvent ev)
	{
		// hide() makes the dialog invisible without disposing it, so it can be shown again later.
		hide ();
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		hide ();
	}

	public void windowClosing(WindowEvent e) {
		hide ();
	}

	public void windowDeactivated(WindowEvent e) {
		// Losing focus hides the dialog, so switching to another window dismisses it.
		hide ();
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
		hide ();
	}

	public void windowOpened(WindowEvent e) {
	}

}
