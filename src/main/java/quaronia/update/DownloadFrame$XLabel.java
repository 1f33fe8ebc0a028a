package quaronia.update;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * 
 * DownloadFrame$XLabel
 * 
 * The status label of the progress window.
 * 
 */
public class DownloadFrame$XLabel extends JLabel {

	/**
	 * Constructor.
	 */
	public DownloadFrame$XLabel(String text) {
		super(text);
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
