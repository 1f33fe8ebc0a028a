/*
 * Turns a mouse release on a button into selecting that button in its WButtonGroupPanel; the
 * source must be a WAssembledButton or the cast throws.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ButtonGroupMouseHandler extends MouseAdapter {

	private final WButtonGroupPanel panel;

	public ButtonGroupMouseHandler(final WButtonGroupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		panel.select((WAssembledButton) e.getSource());
	}
}
