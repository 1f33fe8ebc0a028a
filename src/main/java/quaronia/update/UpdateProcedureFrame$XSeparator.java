package quaronia.update;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * 
 * UpdateProcedureFrame$XSeparator
 * 
 * The separator above the buttons of the update window.
 * 
 */
public class UpdateProcedureFrame$XSeparator extends JSeparator {

	/**
	 * Constructor.
	 */
	public UpdateProcedureFrame$XSeparator(UpdateWindow window) {
		super();
		setBounds(0, 0, window.contentWidth, 10);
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
