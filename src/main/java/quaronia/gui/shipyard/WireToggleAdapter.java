/*
 * Flips the wire setting when the toggle button is released, relabels the SWirePanel's toggle
 * button, clears the parent ShipyardPage's design and schedules a refresh. Both branches clear the
 * design and refresh. The disabled branch returns early, and the enabled branch falls through to
 * the same two steps after the if.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiManager;
import quaronia.gui.page.shipyard.ShipyardPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class WireToggleAdapter extends MouseAdapter
{
    private final SWirePanel wirePanel;

    public WireToggleAdapter(SWirePanel panel)
    {
        wirePanel = panel;
    }

    public void mouseReleased(MouseEvent e)
    {
        boolean wiresEnabled = WireSettings.isWireEnabled();
        WireSettings.setWireEnabled(!wiresEnabled);

        // The label is chosen from the value re-read after saving, so it shows what isWireEnabled
        // now reports.
        if (!WireSettings.isWireEnabled()) {
            SWirePanel.getToggleButton(wirePanel).setText(xorDecode(""));
            ((ShipyardPage) wirePanel.getParent()).clearDesign(); // Clear the current design.
            GuiManager.scheduleRefresh();
            return;
        } else {
            SWirePanel.getToggleButton(wirePanel).setText(xorDecode(""));
        }

        ((ShipyardPage) wirePanel.getParent()).clearDesign();
        GuiManager.scheduleRefresh();
    }

    /**
     * XORs each character with a five-value key cycled by index, so index 5 uses keys[0].
     */
    private static String xorDecode(String data) {
        char[] chars = data.toCharArray();
        char[] keys = new char[5];
        keys[0] = 117;
        keys[1] = 81;
        keys[2] = 104;
        keys[3] = 28;
        keys[4] = 52;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
        }
        return new String(chars);
    }
}
