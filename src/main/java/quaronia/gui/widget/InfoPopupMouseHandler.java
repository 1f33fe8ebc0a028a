/*
 * On release, runs the WInfoPopup's callback through GameClient when it has one and returns; only
 * a null callback closes the popup.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class InfoPopupMouseHandler extends MouseAdapter {

    public InfoPopupMouseHandler(final WInfoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (WInfoPopup.getCallback(popup) != null) {
            GameClient.getInstance().performAction(WInfoPopup.getCallback(popup));
            return;
        }

        GameClient.getInstance().closePopup();
    }

    private final WInfoPopup popup;
}
