package quaronia.vehicle.module;

import quaronia.entity.Vehicle;

/**
 * Used to hold and give charge to power systems.
 */
public class Battery extends PowerPlant {

	private int charge = 0;

	public void onInit() {
		charge = ((PowerPlantArchetype)getArchetype()).getRecoveryRate();
	}

	public int getEnergyCost() {
		return 7;
	}

	/**
	 * Returns current charge.
	 *
	 * @return charge
	 */
	public int getCharge() {
		return charge;
	}

	/**
	 * Set current charge.
	 *
	 * @param charge
	 */
	protected void setCharge(int charge) {
		this.charge = charge;
	}

	/**
	 * Returns output.
	 *
	 * @return output
	 */
	public int getOutput() {
		return ((PowerPlantArchetype)getArchetype()).getPowerOutput();
	}

	/**
	 * Returns maximum output.
	 *
	 * @return maximum output
	 */
	public int getMaxOutput() {
		return ((PowerPlantArchetype)getArchetype()).getRecoveryRate();
	}

	/**
	 * Pass part or all of charge to entity.
	 */
	protected void drain() {
		int output = Math.min(charge, getOutput());
		if (output <= 0) {
			return;
		}

		((Vehicle)getEntity()).addEnergy(output);
		charge -= output;
	}

	/**
	 * Does nothing.
	 */
	public void onIdle() {

	}

	/**
	 * Passes charge to the entity.
	 */
	public void onDestroy() {
		drain();
	}

	/**
	 * Stores incoming energy up to the battery's capacity.
	 *
	 * @param energy
	 * @return energy that was not stored
	 */
	public int passThrough(int energy) {
		int chargeBeforeRecovery = getCharge();
		if (chargeBeforeRecovery >= ((BatteryArchetype)getArchetype()).getRecoveryRate()) {
			return energy;
		}

		int newCharge = chargeBeforeRecovery + Math.min(energy, getMaxOutput());

		if (newCharge > ((BatteryArchetype)getArchetype()).getRecoveryRate()) {
			newCharge = ((BatteryArchetype)getArchetype()).getRecoveryRate();
		}
		setCharge(newCharge);

		return energy - (newCharge - chargeBeforeRecovery);
	}

	protected int getPriorityIndex() {
		return (int)(charge / 50.0);
	}

	/**
	 * Returns a health value based on charge.
	 *
	 * @return health
	 */
	protected double getMaxHealth() {
		return charge / 25.0;
	}

} // end class Battery
