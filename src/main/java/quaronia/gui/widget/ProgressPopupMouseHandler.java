/*
 * On release, a WProgressPopup with a page gets the clicked button's label selected; without a
 * page its action, if any, runs through GameClient.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class ProgressPopupMouseHandler extends MouseAdapter {

	private final WProgressPopup popup;

	public ProgressPopupMouseHandler(final WProgressPopup popup) {
		this.popup = popup;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// Cast before any check, so every source must be a TextProvider even on the action path.
		final TextProvider textButton = (TextProvider) e.getSource();

		if (WProgressPopup.getPage(popup) != null) {
			WProgressPopup.getPage(popup).select(textButton.getLabel());
			return;
		}

		// With neither page nor action the release does nothing and the popup stays open.
		if (WProgressPopup.getAction(popup) != null)
		{
			GameClient.getInstance().performAction(WProgressPopup.getAction(popup));
		}
	}
}
