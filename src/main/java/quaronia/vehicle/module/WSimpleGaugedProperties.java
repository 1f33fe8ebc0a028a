/*
 * Drives a row's meter from a byte under its own state key: checkState copies a changed value into
 * the meter after a refresh, then on every call marks the meter active by whether gaugeSource can
 * fire at the meter's value, and returns the base row's result.
 */
package quaronia.vehicle.module;

import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;

public class WSimpleGaugedProperties extends WGaugedProperties {

    private StateKey gaugeState;
    /**
     * Must be set through setGaugeSource before the first checkState, since both branches call
     * canFire on it.
     */
    private FireCondition gaugeSource;
    
    public WSimpleGaugedProperties(ModuleArchetype archetype, short moduleId, String meterName, String stateName) {
        super(archetype, moduleId);
        initMeter(meterName);
        gaugeState = new StateKey(stateName, moduleId);
        refresh8();
    }

    public void setGaugeSource(FireCondition gaugeSource) {
        this.gaugeSource = gaugeSource;
    }
    
    public boolean checkState(StateDirection direction) {
        if(direction.contains(gaugeState)) {
            if((byte)getMeterValue() != direction.getByte(gaugeState)) {
                refresh8();
                setMeterValue(direction.getByte(gaugeState));
            }
            setMeterActive(gaugeSource.canFire(getMeterValue()));
            if(super.checkState(direction))
            	return true;
        } else {
            setMeterActive(gaugeSource.canFire(getMeterValue()));
            if(super.checkState(direction))
            	return true;
        }
        return false;
    }
}
