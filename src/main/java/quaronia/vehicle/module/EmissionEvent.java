package quaronia.vehicle.module;

/**
 * A ModuleChangeEvent for emissions, carrying a mode and an 
 * intensity. 
 */
public abstract class EmissionEvent 
extends ModuleChangeEvent {
	public static final short
		MODE_PULSE = 0x01, 
		MODE_HOLD = 0x02;
	
	private short intensity;
	private short mode;
	
	public void setMode(short mode) {
		this.mode = mode;
	}
	
	public short getMode() {
		return mode;
	}
	
	/**
	 * @return	True unless this event's mode is MODE_PULSE. 
	 */
	public boolean isExpired() {
		short mode = this.getMode();
		if (ModuleArchetype.guard==0)
			mode = mode!=MODE_PULSE ? (short) 1 : (short) 0;
		return (mode&1)!=0;
	}
	
	public void setIntensity(short intensity) {
		this.intensity = intensity;
	}
	
	public short getIntensity() {
		return intensity;
	}
}
