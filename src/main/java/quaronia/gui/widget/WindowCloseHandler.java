/*
 * When an OptionsWindow has closed, calls reloadOptions, the same call MainMenuMouseHandler makes
 * for Cancel.
 */
package quaronia.gui.widget;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowCloseHandler extends WindowAdapter {

	private final OptionsWindow menu;

	public WindowCloseHandler(final OptionsWindow menu) {
		this.menu = menu;
	}

	@Override
	public void windowClosed(final WindowEvent e) {
		OptionsWindow.reloadOptions(menu);
	}
}
