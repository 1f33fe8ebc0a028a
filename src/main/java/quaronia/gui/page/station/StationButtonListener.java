/*
 * Handles mouse releases on a station frame's buttons, reading the shared
 * StationPageListener.bypassEvents flag to decide which button does what. With the flag clear, a
 * release on the refresh button sends a decoded command through the GameClient singleton and
 * stops, while a release on the back button calls refreshView on the frame. With the flag set,
 * only the refresh button is compared and it calls refreshView.
 */
package quaronia.gui.page.station;

import quaronia.client.GameClient;
import quaronia.gui.widget.WAssembledButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class StationButtonListener extends MouseAdapter {
    private final StationFrame frame;

    public StationButtonListener(StationFrame frame) {
        this.frame = frame;
    }

    public void mouseReleased(MouseEvent event) {
        boolean isNotConsume = StationPageListener.bypassEvents;

        GameClient client = GameClient.getInstance();
        Object source = event.getSource();
        WAssembledButton button = StationFrame.getRefreshButton(this.frame);
        if (!isNotConsume) {
            if (source == button) {

                client.sendCommand(decodeString(""));

                // Inside this branch the flag is already known to be clear, so this always returns
                // and the back-button check below is skipped.
                if (!isNotConsume) return;
            }

            source = event.getSource();
            button = StationFrame.getBackButton(this.frame);
        }
        if (source == button)
            this.frame.refreshView();
    }

    // XOR-decodes the string with a rotating five-value key
    private static String decodeString(final String input) {
        final char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles every five characters, so index 7 gives 7 % 5 = 2 and key 92.
            switch (i % 5) {
                case 0: {
                    key = 101;
                    break;
                }
                case 1: {
                    key = 67;
                    break;
                }
                case 2: {
                    key = 92;
                    break;
                }
                case 3: {
                    key = 13;
                    break;
                }
                default: {
                    key = 2;
                    break;
                }
            }
            // XOR with the same key twice restores a character, so this routine also produces the
            // encoded form.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
