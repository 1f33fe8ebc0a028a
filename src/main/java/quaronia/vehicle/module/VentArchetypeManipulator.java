/*
 * Stores each prepared fixture and builds a new VentArchetypeIcon for it before the superclass
 * prepares it; getIcon is null until then.
 */
package quaronia.vehicle.module;

public class VentArchetypeManipulator extends FixtureArchetypeManipulator {
    private ModuleFixture fixture;
    private VentArchetypeIcon icon;

	public void prepare(ModuleFixture m) {
		this.fixture = m;
		icon = new VentArchetypeIcon(fixture);
		super.prepare(fixture);
	}

	public FixtureIcon getIcon() {
		return icon;
	}
}
