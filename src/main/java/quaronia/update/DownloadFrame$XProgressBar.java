package quaronia.update;

import java.awt.Dimension;

import javax.swing.JProgressBar;

/**
 * 
 * DownloadFrame$XProgressBar
 * 
 * The progress bar of the progress window.
 * 
 */
public class DownloadFrame$XProgressBar extends JProgressBar {

	/**
	 * Constructor.
	 */
	public DownloadFrame$XProgressBar(ProgressWindow window, int min, int max) {
		super(min, max);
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
