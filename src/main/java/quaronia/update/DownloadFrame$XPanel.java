package quaronia.update;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 
 * DownloadFrame$XPanel
 * 
 * The button panel of the progress window.
 * 
 */
public class DownloadFrame$XPanel extends JPanel {

	/**
	 * Constructor.
	 */
	public DownloadFrame$XPanel(ProgressWindow window) {
		super();
		setBounds(0, 0, ProgressWindow.PANEL_WIDTH, 40);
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
