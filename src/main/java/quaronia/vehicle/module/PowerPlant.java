package quaronia.vehicle.module;

import quaronia.entity.MultiPartEntity;
import quaronia.module.ModuleLifecycle;

/**
 * A module that feeds energy into its vehicle each tick.
 */
public abstract class PowerPlant extends Module implements ModuleLifecycle {

	private boolean ready = false;

	/**
	 * Attaches the plant and registers it with its entity as a power source.
	 */
	public void attach(MultiPartEntity entity) {
		super.attach(entity);
		if (entity != null)
			entity.addModuleLifecycle(this);
	}

	public void initialize() {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * @return the key power plants are sorted by, highest first
	 */
	public int getEnergyCost() {
		return 0;
	}

	public int getPowerOutput() {
		return ((PowerPlantArchetype) getArchetype()).getPowerOutput();
	}

	/**
	 * @return the energy this plant gives per tick
	 */
	public int getOutput() {
		return getPowerOutput();
	}

	/**
	 * Offers the energy left over after a tick.
	 * @return the energy not taken
	 */
	public int passThrough(int energy) {
		return energy;
	}

	public void onIdle() {
	}
}
