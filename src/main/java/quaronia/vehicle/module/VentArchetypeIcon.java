/*
 * Fixture icon that, when configured, adds a cross to the inherited path: a vertical segment from
 * y 1.5 to -1.5 and a horizontal one spanning the archetype id.
 */
package quaronia.vehicle.module;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class VentArchetypeIcon extends FixtureIcon {
    /**
     * Set only by configure; the constructor passes its fixture to super without storing it, so
     * getFixture returns null until configure runs.
     */
    private ModuleFixture fixture;

	public VentArchetypeIcon(final ModuleFixture fixture) {
		super(fixture);
	}

	public void configure(final ModuleFixture fixture) {
		this.fixture = fixture;

		final GeneralPath p = super.getPath();
		final GeneralPath gp = new GeneralPath();
		final Line2D.Float l0 = new Line2D.Float(0.f,1.5f,0.f,-1.5f);
		// Runs from id/2 to -(id/2) on the x axis, centred on the origin like the vertical line.
		final Line2D.Float l1 = new Line2D.Float(fixture.getArchetypeId()/2,0.f,-(fixture.getArchetypeId()/2),0.f);
		gp.append(l0,false);
		gp.append(l1,false);
		p.append(gp,false);
	}

	public ModuleFixture getFixture() {
		return this.fixture;
	}
}
