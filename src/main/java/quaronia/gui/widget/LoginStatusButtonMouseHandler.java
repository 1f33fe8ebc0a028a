/*
 * Reports every mouse release on a WLoginStatusButton to GameClient.loginStatusButtonClicked,
 * whatever the source or mouse button.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;

public class LoginStatusButtonMouseHandler extends MouseAdapter {

    public LoginStatusButtonMouseHandler(final WLoginStatusButton button) {
        this.button = button;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        GameClient.getInstance().loginStatusButtonClicked();
    }

    private final WLoginStatusButton button;
}
