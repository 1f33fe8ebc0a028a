package quaronia.update;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * 
 * UpdateProcedureFrame$XScrollPane
 * 
 * The scroll pane of the update notes in the update window.
 * 
 */
public class UpdateProcedureFrame$XScrollPane extends JScrollPane {

	/**
	 * Constructor.
	 */
	public UpdateProcedureFrame$XScrollPane(Component view) {
		super(view);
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
