/*
 * Handles releases on a WOptionPopup. The yes and no buttons run their action through GameClient
 * when set; a null action, or any other source, closes the popup instead. Unlike the message
 * popups, no toggle state is recorded.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class OptionPopupMouseHandler extends MouseAdapter {

	private final WOptionPopup popup;

	public OptionPopupMouseHandler(final WOptionPopup popup) {
		this.popup = popup;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (e.getSource() == WOptionPopup.getYesButton(popup)) {
			if (WOptionPopup.getYesAction(popup) != null) {
				GameClient.getInstance().performAction(WOptionPopup.getYesAction(popup));
				return;
			}
		} else if (e.getSource() == WOptionPopup.getNoButton(popup)) {
			if (WOptionPopup.getNoAction(popup) != null) {
				GameClient.getInstance().performAction(WOptionPopup.getNoAction(popup));
				return;
			}
		}

		GameClient.getInstance().closePopup();
	}

}
