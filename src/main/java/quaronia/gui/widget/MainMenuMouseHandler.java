/*
 * Handles releases on an OptionsWindow's OK, Cancel, Apply and Reset buttons; sources matching
 * none of them do nothing.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MainMenuMouseHandler extends MouseAdapter {

	private final OptionsWindow menu;

	public MainMenuMouseHandler(final OptionsWindow menu) {
		this.menu = menu;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (e.getSource() == OptionsWindow.getOkButton(menu)) {
			// Fields are stored into the options before save(), so save() sees the window's
			// values; System.exit then ends the whole JVM.
			OptionsWindow.storeOptions(menu);
			OptionsWindow.getOptions(menu).save();
			System.exit(0);
		} else if (e.getSource() == OptionsWindow.getCancelButton(menu)) {
			OptionsWindow.reloadOptions(menu);
		} else if (e.getSource() == OptionsWindow.getApplyButton(menu)) {
			OptionsWindow.getOptions(menu).applyOverrides();
			OptionsWindow.closeWindow(menu);
		} else if (e.getSource() == OptionsWindow.getResetButton(menu)) {
			OptionsWindow.getOptions(menu).applyDefaults();
			OptionsWindow.closeWindow(menu);
		}
	}

}
