package quaronia.vehicle.module;

import quaronia.module.CapacityModule;

/**
 * A module whose power draw is watched by an ActivationStateMachine,
 * which locks the module after running too long at power.
 */
public abstract class PowerConsumerModule extends EmitterModule implements CapacityModule {

	private ActivationStateMachine powerController;

	public void applyArchetype(ModuleStats stats) {
		powerController = new ActivationStateMachine(this, stats);
	}

	/**
	 * Tick of the state machine.
	 */
	protected void updateState() {
		if (powerController != null)
			powerController.tick();
	}

	/**
	 * @return the state of the machine, ActivationStateMachine.LOCKED when locked
	 */
	public int getState() {
		if (powerController == null)
			return ActivationStateMachine.IDLE;
		return powerController.getState();
	}

	protected void onPowerChanged(int index) {
		if (powerController != null)
			powerController.updateState(index);
	}
}
