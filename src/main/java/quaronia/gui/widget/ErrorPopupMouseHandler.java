/*
 * Closes a WErrorPopup when it has no page; otherwise passes the clicked button's label to the
 * page's select.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class ErrorPopupMouseHandler extends MouseAdapter {

	private final WErrorPopup popup;

	public ErrorPopupMouseHandler(final WErrorPopup popup) {
		this.popup = popup;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (WErrorPopup.getPage(popup) == null) {
			GameClient.getInstance().closePopup();
			return;
		}

		// The source must implement TextProvider, else the cast throws ClassCastException.
		final TextProvider textButton = (TextProvider) e.getSource();
		WErrorPopup.getPage(popup).select(textButton.getLabel());
	}
}
