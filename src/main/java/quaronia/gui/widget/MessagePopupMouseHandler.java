/*
 * Handles releases on a WMessagePopup: the toggle's state is always passed to GameClient first,
 * then the confirm or cancel button runs its action if one is set.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class MessagePopupMouseHandler extends MouseAdapter {

    public MessagePopupMouseHandler(final WMessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        final GameClient c = GameClient.getInstance();
        // Read on every release, so the toggle state is kept even when the popup just closes.
        c.setPopupToggle(WMessagePopup.getToggleButton(popup).isSelected());

        if (e.getSource() == WMessagePopup.getConfirmButton(popup)) {
            if (WMessagePopup.getConfirmAction(popup) != null) {
                c.performAction(WMessagePopup.getConfirmAction(popup));
                return;
            }
        } else if (e.getSource() == WMessagePopup.getCancelButton(popup)) {
            if (WMessagePopup.getCancelAction(popup) != null) {
                c.performAction(WMessagePopup.getCancelAction(popup));
                return;
            }
        }

        // A null action or any other source closes the popup; a performed action returns before
        // this.
        GameClient.getInstance().closePopup();
    }

    private final WMessagePopup popup;
}
