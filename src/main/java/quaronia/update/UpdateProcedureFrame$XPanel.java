package quaronia.update;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 
 * UpdateProcedureFrame$XPanel
 * 
 * The button panel of the update window.
 * 
 */
public class UpdateProcedureFrame$XPanel extends JPanel {

	/**
	 * Constructor.
	 */
	public UpdateProcedureFrame$XPanel(UpdateWindow window) {
		super();
		setBounds(0, 0, window.contentWidth, 40);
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
