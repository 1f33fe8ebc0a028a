/*
 * Keeps a VehicleProperties in step with state elements announced through direction events. Event
 * 1 adds the element to the owner and event 3 removes it, each followed by a refresh. Event 2 only
 * refreshes, and any other event code is ignored. Logging runs inside assert, so it happens only
 * when assertions are enabled.
 */
package quaronia.vehicle;

import quaronia.util.log.Logger;
import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class VehicleProperties$ModuleArchetypeListener extends DirListener {
    private final VehicleProperties owner;

    public VehicleProperties$ModuleArchetypeListener(VehicleProperties properties) {
        this.owner = properties;
    }

    public void fireDirEvent(byte event, IStateElement element, StateDirection direction, boolean flag) {
        if (event == 1) {
            // If logMessage returns false while assertions are enabled, the assert throws
            // AssertionError.
            assert(Logger.logMessage(decodeString("")));
            // Adding before refreshing means the refresh runs once the owner already holds the
            // element.
            this.owner.addState(element);
            this.owner.fireRefresh();
        } else if (event == 2) {
            this.owner.fireRefresh();
        } else if (event == 3) {
            assert(Logger.logMessage(decodeString("")));
            // Removal also comes before the refresh, so the refresh runs after the element is
            // gone.
            this.owner.removeState(element);
            this.owner.fireRefresh();
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        // The output keeps the input's length; index 5 reuses the key value of index 0, since 5
        // mod 5 is 0.
        int j = chars.length;
        int i = 0;
        while (i < j) {
            char ch = chars[i];
            switch (i % 5) {
                case 0:
                    ch = (char) (ch ^ 0x72);
                    break;
                case 1:
                    ch = (char) (ch ^ 0x33);
                    break;
                case 2:
                    ch = (char) (ch ^ 0x26);
                    break;
                case 3:
                    ch = (char) (ch ^ 0x42);
                    break;
                default:
                    ch = (char) (ch ^ 0x56);
            }
            chars[i] = ch;
            i++;
        }
        return new String(chars);
    }
}
