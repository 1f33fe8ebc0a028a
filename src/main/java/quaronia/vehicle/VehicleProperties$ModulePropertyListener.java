/*
 * Turns direction events about module properties into update notifications on a VehicleProperties.
 * Events 1, 2 and 3 each end in fireUpdate on the owner, and events 1 and 3 also log inside
 * assert. Other event codes do nothing. Unlike the archetype listener, it never adds or removes
 * state on the owner.
 */
package quaronia.vehicle;

import quaronia.util.log.Logger;
import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class VehicleProperties$ModulePropertyListener extends DirListener {
    private final VehicleProperties owner;

    public VehicleProperties$ModulePropertyListener(VehicleProperties properties) {
        this.owner = properties;
    }

    public void fireDirEvent(byte event, IStateElement element, StateDirection direction, boolean flag) {
        if (event == 1) {
            // Logging happens only with assertions enabled, and a false return from logMessage
            // there throws AssertionError.
            assert(Logger.logMessage(decodeString("")));
            this.owner.fireUpdate();
        } else if (event == 2) {
            this.owner.fireUpdate();
        } else if (event == 3) {
            assert(Logger.logMessage(decodeString("")));
            this.owner.fireUpdate();
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String encoded) {
        // toCharArray gives a fresh array, so the input string stays unchanged; index 7 uses the
        // third key value because 7 mod 5 is 2.
        char[] chars = encoded.toCharArray();
        int j = chars.length;
        int i = 0;
        while (i < j) {
            char ch = chars[i];
            switch (i % 5) {
                case 0:
                    ch = (char) (ch ^ 0x12);
                    break;
                case 1:
                    ch = (char) (ch ^ 0x6F);
                    break;
                case 2:
                    ch = (char) (ch ^ 0x66);
                    break;
                case 3:
                    ch = (char) (ch ^ 0x2E);
                    break;
                default:
                    ch = (char) (ch ^ 0x4);
            }
            chars[i] = ch;
            i++;
        }
        return new String(chars);
    }
}
