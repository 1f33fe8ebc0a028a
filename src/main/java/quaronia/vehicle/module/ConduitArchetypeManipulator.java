package quaronia.vehicle.module;

/**
 * Creates and prepares an icon that displays a visual example 
 * of a ConduitArchetype. 
 */
public class ConduitArchetypeManipulator 
extends FixtureArchetypeManipulator {
	private ModuleFixture fixture;
	private ConduitArchetypeIcon icon;
	
	public void prepare(ModuleFixture fixture) {
		this.fixture = fixture;
		icon = new ConduitArchetypeIcon(fixture);
		super.prepare(fixture);
	}
	
	public FixtureIcon getIcon() {
		return icon;
	}
}
