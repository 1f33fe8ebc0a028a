package quaronia.vehicle.module;

/**
 * Base of the builders of power plant archetypes.
 */
public abstract class PowerPlantArchetypeBuilder extends ModFixArchetypeBuilder {
}
