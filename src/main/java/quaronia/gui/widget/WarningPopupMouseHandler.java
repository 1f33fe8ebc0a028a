/*
 * Closes a WWarningPopup that has no page; with a page, the clicked button's label is passed to
 * the page's select.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class WarningPopupMouseHandler extends MouseAdapter {

    public WarningPopupMouseHandler(final WWarningPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (WWarningPopup.getPage(popup) == null) {
            GameClient.getInstance().closePopup();
            return;
        }

        // Only reached when a page exists; the source must implement TextProvider or the cast
        // throws.
        final TextProvider textButton = (TextProvider) e.getSource();
        WWarningPopup.getPage(popup).select(textButton.getLabel());
    }

    private final WWarningPopup popup;
}
