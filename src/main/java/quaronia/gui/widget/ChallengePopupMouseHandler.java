/*
 * Handles mouse releases on a WChallengePopup: it records the toggle's state with GameClient, then
 * runs the clicked button's action, or closes the popup if no action applies.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class ChallengePopupMouseHandler extends MouseAdapter {

    public ChallengePopupMouseHandler(final WChallengePopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        final GameClient c = GameClient.getInstance();
        // Saved on every release, before any branching, so GameClient gets the toggle state
        // whichever button was hit.
        c.setPopupToggle(WChallengePopup.getToggle(popup).isSelected());

        if (e.getSource() == WChallengePopup.getPrimaryButton(popup)) {
            if (WChallengePopup.getPrimaryAction(popup) != null) {
                c.performAction(WChallengePopup.getPrimaryAction(popup));
                return;
            }
        } else if (e.getSource() == WChallengePopup.getSecondaryButton(popup)) {
            if (WChallengePopup.getSecondaryAction(popup) != null) {
                c.performAction(WChallengePopup.getSecondaryAction(popup));
                return;
            }
        }

        // Reached for a null action or any other source; a performed action returns early and
        // skips this close.
        GameClient.getInstance().closePopup();
    }

    private final WChallengePopup popup;

}
