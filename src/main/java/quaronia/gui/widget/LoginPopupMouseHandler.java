/*
 * Routes mouse events of a WLoginPopup. A press on the user or password field moves focus there
 * and schedules a refresh. Releases on the three buttons submit the login, change the page, or
 * open a link through GameClient. Every string passed on comes from decryptString.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import quaronia.client.GameClient;
import quaronia.gui.GuiManager;

public class LoginPopupMouseHandler extends MouseAdapter {

    private final WLoginPopup popup;


    public LoginPopupMouseHandler(final WLoginPopup popup) {
        this.popup = popup;
    }

    public void mousePressed(final MouseEvent e) {
        final WTextField c;

        if (e.getSource() == WLoginPopup.getUserField(popup)) {
            c = WLoginPopup.getUserField(popup);
        } else if (e.getSource() == WLoginPopup.getPasswordField(popup)) {
            c = WLoginPopup.getPasswordField(popup);
        } else {
            // Presses on anything but the two text fields change nothing.
            return;
        }

        WLoginPopup.setFocus(popup, c);
        GuiManager.scheduleRefresh();
    }



    public void mouseReleased(final MouseEvent e) {
        if (e.getSource() == WLoginPopup.getLeftButton(popup)) {
            WLoginPopup.submitLogin(popup);
            popup.getPage().select(decryptString(""));
            return;
        }

        if (e.getSource() == WLoginPopup.getRightButton(popup)) {
            popup.getPage().select(decryptString(""));
            return;
        }

        if (e.getSource() == WLoginPopup.getMiddleButton(popup)) {
            final GameClient c = GameClient.getInstance();
            // Trimmed, so a name of only spaces counts as empty and falls through to the fixed
            // link below.
            final String userName = WLoginPopup.getUserField(popup).getText().trim();

            if (userName.length() > 0) {
                // A non-empty name whose upper-cased form lacks this prefix is appended to a base
                // string to form the link; every other case opens the fixed link.
                if (!userName.toUpperCase().startsWith(decryptString(""))) {
                    c.openLink(decryptString("") + userName, decryptString(""));
                    return;
                }
            }

            c.openLink(decryptString(""),
                    decryptString(""));
        }
    }

    /**
     * Returns a new string in which each char is XORed with one of five fixed values picked by
     * index modulo 5, e.g. index 7 uses 0x53. XOR is its own inverse, so applying it twice returns
     * the input, and the output always has the input's length.
     */
    private static String decryptString(final String s) {
        final char[] data = s.toCharArray();

        for (int i = 0, l = data.length; i < l; ++i) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 0x13;
                    break;
                case 1:
                    data[i] ^= 0x57;
                    break;
                case 2:
                    data[i] ^= 0x53;
                    break;
                case 3:
                    data[i] ^= 0x07;
                    break;
                default:
                    data[i] ^= 0x5d;
            }
        }

        return new String(data);
    }

}
