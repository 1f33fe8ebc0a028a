package quaronia.vehicle.module;

/**
 * The control panel row of a fusion reactor.
 */
public class WFusionProperties extends WModuleProperties {

	public WFusionProperties(FusionReactorArchetype archetype, short moduleId) {
		super(archetype, moduleId);
	}
}
