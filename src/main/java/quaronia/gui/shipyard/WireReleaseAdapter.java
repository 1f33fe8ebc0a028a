/*
 * Opens a client page on mouse release; the page name is stored encoded and passed through
 * xorDecode.
 */
package quaronia.gui.shipyard;

import quaronia.client.GameClient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class WireReleaseAdapter extends MouseAdapter
{
    private final SWirePanel wirePanel;

    public WireReleaseAdapter(SWirePanel panel)
    {
        wirePanel = panel;
    }

    public void mouseReleased(MouseEvent e)
    {
        GameClient client = GameClient.getInstance();
        client.openPage(xorDecode(""));
    }

    /**
     * XORs each character with a five-value key cycled by index, so index 6 uses keys[1].
     */
    private static String xorDecode(String data) {
        char[] chars = data.toCharArray();
        char[] keys = new char[5];
        keys[0] = 4;
        keys[1] = 100;
        keys[2] = 16;
        keys[3] = 127;
        keys[4] = 82;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
        }
        return new String(chars);
    }
}
