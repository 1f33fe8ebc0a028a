package quaronia.update;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * 
 * UpdateProcedureFrame$XLabel
 * 
 * A label of the update window.
 * 
 */
public class UpdateProcedureFrame$XLabel extends JLabel {

	/**
	 * Constructor.
	 */
	public UpdateProcedureFrame$XLabel(String text) {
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
