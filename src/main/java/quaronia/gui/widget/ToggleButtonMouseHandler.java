/*
 * Flips a WToggleButton's selected state on each mouse release, then asks GuiManager for a
 * refresh.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.gui.GuiManager;

public class ToggleButtonMouseHandler extends MouseAdapter {

	private final WToggleButton toggleButton;

	public ToggleButtonMouseHandler(final WToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// XOR with true negates the state: true becomes false, false becomes true.
		WToggleButton.setSelectedState(toggleButton,
				WToggleButton.getSelectedState(toggleButton) ^ true);

		GuiManager.scheduleRefresh();
	}
}
