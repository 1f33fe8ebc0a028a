/*
 * Reports every mouse release on a WLoginStatusPanel to GameClient.loginStatusPanelClicked,
 * whatever the source or mouse button.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class LoginStatusPanelMouseHandler extends MouseAdapter {

    public LoginStatusPanelMouseHandler(final WLoginStatusPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        GameClient.getInstance().loginStatusPanelClicked();
    }

    private final WLoginStatusPanel panel;
}
