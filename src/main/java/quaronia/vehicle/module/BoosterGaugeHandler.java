package quaronia.vehicle.module;

/**
 * Lights the booster gauge while the burn level is above the cutoff.
 */
public class BoosterGaugeHandler implements FireCondition {

	private final BoosterArchetype archetype;

	public BoosterGaugeHandler(BoosterArchetype archetype) {
		this.archetype = archetype;
	}

	/**
	 * @param value the gauge value, the burn level in tenths of the burn capacity
	 */
	public boolean canFire(int value) {
		return value * archetype.getBurnCapacity() / 10 > archetype.getCutoffLevel();
	}
}
