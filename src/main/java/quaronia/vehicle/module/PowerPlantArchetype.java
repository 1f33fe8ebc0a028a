package quaronia.vehicle.module;

/**
 * Archetype of a power plant: its power output per tick.
 */
public abstract class PowerPlantArchetype extends ModFixArchetype {

	private int powerOutput;

	public void setPowerOutput(int powerOutput) {
		this.powerOutput = powerOutput;
	}

	public int getPowerOutput() {
		return powerOutput;
	}

	public int getRecoveryRate() {
		return 0;
	}
}
