/*
 * Tracks two ShortState elements on a VehicleProperties by state key. When event 1 reports an
 * element whose key equals updateState, it becomes the owner's primary state; a refreshState key
 * makes it the secondary state. Event 3 with the same keys clears the matching slot to null. Other
 * keys and event codes leave both slots untouched.
 */
package quaronia.vehicle;

import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.ShortState;
import quaronia.util.statecom.StateDirection;

public class VehicleProperties$VehicleDirListener extends DirListener {
    private final VehicleProperties owner;

    public VehicleProperties$VehicleDirListener(VehicleProperties properties) {
        this.owner = properties;
    }

    public void fireDirEvent(byte event, IStateElement element, StateDirection direction, boolean flag) {
        if (event == 1) {
            // Elements with these keys must be ShortState, or the cast throws ClassCastException.
            if (element.getStateKey().equals(VehicleProperties.updateState))
                VehicleProperties.setPrimaryState(this.owner, (ShortState) element);
            else if (element.getStateKey().equals(VehicleProperties.refreshState))
                VehicleProperties.setSecondaryState(this.owner, (ShortState) element);
        } else if (event == 3) {
            // Clearing matches on key only, not on the stored instance.
            if (element.getStateKey().equals(VehicleProperties.updateState))
                VehicleProperties.setPrimaryState(this.owner, null);
            else if (element.getStateKey().equals(VehicleProperties.refreshState))
                VehicleProperties.setSecondaryState(this.owner, null);
        }
    }
}
