/*
 * Shows the hovered button's title in the main menu frame's info paragraph and blanks it when the
 * pointer leaves that button, scheduling a GUI refresh after each change; refreshPending is a
 * static flag read by MainMenuFrame.clear.
 */
package quaronia.gui.page.mainmenu;

import quaronia.gui.GuiManager;
import quaronia.gui.widget.WButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MainMenuHoverListener extends MouseAdapter {
	private WButton hoveredButton;
	private final MainMenuFrame frame;
	public static boolean refreshPending = false;

	public MainMenuHoverListener(MainMenuFrame frame) {
		this.frame = frame;
	}

	public void mouseEntered(MouseEvent event) {
		// Events from components other than buttons are ignored.
		if (!(event.getSource() instanceof WButton)) {
			return;
		}

		hoveredButton = (WButton) event.getSource();
		MainMenuFrame.getInfoParagraph(frame).setText(hoveredButton.getTitle());	
		GuiManager.scheduleRefresh();
	}

	public void mouseExited(MouseEvent event) {
		// Identity comparison; before any enter hoveredButton is null, and an event source is
		// never null, so early exits are ignored.
		if (!(event.getSource() == hoveredButton)) {
			return;
		}

		MainMenuFrame.getInfoParagraph(frame).setText(MainMenuFrame.emptyTextOne);
		GuiManager.scheduleRefresh();
	}

}
