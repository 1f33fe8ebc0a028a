/*
 * Handles releases on a WMessagePromptPopup in the same order as the message popup: toggle state
 * to GameClient first, then the confirm or cancel action if set.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class MessagePromptPopupMouseHandler extends MouseAdapter {

    public MessagePromptPopupMouseHandler(final WMessagePromptPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        final GameClient c = GameClient.getInstance();
        // Recorded before branching, so GameClient gets it whichever source fired.
        c.setPopupToggle(WMessagePromptPopup.getToggleButton(popup).isSelected());

        if (e.getSource() == WMessagePromptPopup.getConfirmButton(popup)) {
            if (WMessagePromptPopup.getConfirmAction(popup) != null) {
                c.performAction(WMessagePromptPopup.getConfirmAction(popup));
                return;
            }
        } else if (e.getSource() == WMessagePromptPopup.getCancelButton(popup)) {
            if (WMessagePromptPopup.getCancelAction(popup) != null) {
                c.performAction(WMessagePromptPopup.getCancelAction(popup));
                return;
            }
        }

        // Falls through here when the matching action is null or the source is neither button.
        GameClient.getInstance().closePopup();
    }

    private final WMessagePromptPopup popup;
}
