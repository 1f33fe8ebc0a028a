/*
 * Adds a text label to a gauge row: descriptions are registered per byte index, and checkState
 * reads a byte under its own state key, looks up the matching text when it changes, labels the row
 * with it or with an empty string if none is registered, refreshes, then lets the gauge row handle
 * the rest.
 */
package quaronia.vehicle.module;

import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;

import java.util.HashMap;
import java.util.Map;

public class WSimpleGaugeDescProperties extends WSimpleGaugedProperties {

    private StateKey descState;
    private Map descriptions = new HashMap(2);
    /**
     * Defaults to 0, so an incoming index of 0 before any other value counts as unchanged and sets
     * no label.
     */
    private byte descIndex;
    
    public WSimpleGaugeDescProperties(ModuleArchetype archetype, short moduleId, String meterName, String stateKey, String descStateName) {
        super(archetype, moduleId, meterName, stateKey);
        descState = new StateKey(descStateName, moduleId);
    }
    
    public void putDescription(byte index, String description) {
        putDescription(new Byte(index), description);
    }

    public void putDescription(Byte index, String description) {
        descriptions.put(index, description);
    }

    public String getDescription(byte descId) {
        return getDescription(new Byte(descId));
    }
    
    public String getDescription(Byte descId) {
        return (String) descriptions.get(descId);
    }

    public boolean checkState(StateDirection direction) {
        if(direction.contains(descState)) {
            if(descIndex != direction.getByte(descState)) {
                descIndex = direction.getByte(descState);
                String desc = getDescription(descIndex);
                if(desc == null) {
                    setLabel("");
                } else {
                    setLabel(desc);
                }
                refresh8();
            }
        }
        return super.checkState(direction);
    }
}
