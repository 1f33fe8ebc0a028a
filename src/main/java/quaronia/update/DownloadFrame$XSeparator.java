package quaronia.update;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * 
 * DownloadFrame$XSeparator
 * 
 * The separator above the button of the progress window.
 * 
 */
public class DownloadFrame$XSeparator extends JSeparator {

	/**
	 * Constructor.
	 */
	public DownloadFrame$XSeparator(ProgressWindow window) {
		super();
		setBounds(0, 0, ProgressWindow.PANEL_WIDTH, 10);
	}

	/**
	 * The window sums the heights of its parts, so each part asks for the
	 * size set by setBounds.
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		return getSize();
	}
}
