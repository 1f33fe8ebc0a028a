/*
 * Forwards every direction event, whatever its code, element or direction, to the owner's listener
 * as a new Event. The listener is read through a static accessor on VehicleProperties that takes
 * the owner. When that accessor returns null, the event is dropped.
 */
package quaronia.vehicle;

import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;
import renlavia.util.event.Event;

public class VehicleProperties$TargetDirListener extends DirListener {
    private final VehicleProperties owner;

    public VehicleProperties$TargetDirListener(VehicleProperties properties) {
        this.owner = properties;
    }

    public void fireDirEvent(byte event, IStateElement element, StateDirection direction, boolean flag) {
        // A null listener means nothing is notified and no exception is raised.
        if (VehicleProperties.getListener(this.owner) != null)
            VehicleProperties.getListener(this.owner).onEvent(new Event(decodeString("")));
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String encoded) {
        // Index 12 uses the third key value since 12 mod 5 is 2, and the length never changes.
        char[] chars = encoded.toCharArray();
        int j = chars.length;
        int i = 0;
        while (i < j) {
            char ch = chars[i];
            switch (i % 5) {
                case 0:
                    ch = (char) (ch ^ 0x4D);
                    break;
                case 1:
                    ch = (char) (ch ^ 0x47);
                    break;
                case 2:
                    ch = (char) (ch ^ 0x58);
                    break;
                case 3:
                    ch = (char) (ch ^ 0x4E);
                    break;
                default:
                    ch = (char) (ch ^ 0x6C);
            }
            chars[i] = ch;
            i++;
        }
        return new String(chars);
    }
}
