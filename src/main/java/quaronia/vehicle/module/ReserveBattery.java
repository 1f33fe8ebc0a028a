/*
 * Runs a battery that supplies power only while a charging flag in the state component reads 1. It
 * keeps a 0 to 10 charge-state byte refreshed after each pass-through. start toggles the flag, and
 * an empty battery cannot be switched on.
 */
package quaronia.vehicle.module;

public class ReserveBattery extends Battery {
	public static final String CHARGE_LEVEL_STATE = "";
	
	public static final String CHARGING_STATE = "";
	
	public static final byte STATE_ON = 1;
	
	public static final byte STATE_OFF = 2;
	
	/**
	 * Starts empty, so the module cannot be switched on until something charges it.
	 */
	public void onInit() {
		super.onInit();
		setCharge(0);
	}
	
	/**
	 * Resets the shared values to 0 and to the off value 2 after the superclass sync.
	 */
	protected void syncState() {
		super.syncState();
		if (!hasStateCom())
			return; 
		setChargeState((byte)0);
		setCharging(false);
	}
	
	public int getEnergyCost() {
		return 2;
	}
	
	public void setChargeState(byte state) {
		if (!hasStateCom())
			return; 
		getStateCom().putByte(getState(decryptString("")), state);
	}
	
	public byte getChargeState() {
		if (hasStateCom() && getStateCom().contains(getState(decryptString(""))))
			return getStateCom().getByte(getState(decryptString(""))); 
		// Defaults to 0 when the state component or the entry is absent.
		return 0;
	}
	
	public void onIdle() {
		// Charge relative to the recovery rate, scaled by 10 and truncated, e.g. charge 30 at rate
		// 60 gives 5; ratios above 12.7 wrap when cast to byte. An empty battery is switched off.
		byte depth = (byte)(int)(((double)getCharge() / ((PowerPlantArchetype)getArchetype()).getRecoveryRate()) * 10.0D);
		setChargeState(depth);
		if (getCharge() <= 0)
			setCharging(false); 
	}
	
	/**
	 * Writes 1 for on and 2 for off, matching STATE_ON and STATE_OFF.
	 */
	public void setCharging(boolean charging) {
		byte state;
		if (charging) {
			state = 1;
		} else {
			state = 2;
		} 
		if (!hasStateCom())
			return; 
		getStateCom().putByte(getState(decryptString("")), state);
	}
	
	/**
	 * Is true only when the stored byte equals 1; a missing component or entry counts as not
	 * charged.
	 */
	public boolean isCharged() {
		return 
			(hasStateCom() && getStateCom().contains(getState(decryptString(""))) && 1 == 
			getStateCom().getByte(getState(decryptString(""))));
	}
	
	public int getOutput() {
		return 
			(isCharged() ? super.getOutput() : 0);
	}
	
	public int getMaxOutput() {
		return ((PowerPlantArchetype)getArchetype()).getPowerOutput();
	}
	
	/**
	 * Inverts the current flag, but forces it off when the charge is zero or less.
	 */
	public void start() {
		boolean charging = !isCharged();
		if (getCharge() <= 0)
			charging = false; 
		setCharging(charging);
	}
	
	/**
	 * An on but empty battery is switched off and re-checked. Whenever it ends up off, 15 energy
	 * is passed through, which also refreshes the charge state.
	 */
	public void onDestroy() {
		super.onDestroy();
		boolean detonate = isCharged();
		if (detonate && 
			getCharge() <= 0) {
			setCharging(false);
			detonate = isCharged();
		} 
		if (!detonate)
			passThrough(15); 
	}
	
	public int passThrough(int energy) {
		int drain = super.passThrough(energy);
		onIdle();
		return drain;
	}
	
	// XOR-decodes an obfuscated string literal with a five-value key
	private static String decryptString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c = chars[index];
			int key;
			switch (index % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 14;
					break;
			} 
			chars[index] = (char)(c ^ key);
			index++;
		}
		return new String(chars);
	}

}
