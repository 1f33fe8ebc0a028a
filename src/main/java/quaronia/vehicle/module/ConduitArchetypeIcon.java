package quaronia.vehicle.module;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import obrolia.resource.ResourceBase;

/**
 * Draws a view of a ConduitArchetype. A concrete subclass of 
 * FixtureIcon. 
 */
public class ConduitArchetypeIcon extends FixtureIcon {
	private ModuleFixture fixture;
	
	public ConduitArchetypeIcon(ModuleFixture fixture) {
		super(fixture);
	}

	public void configure(ModuleFixture fixture) {
		this.fixture = fixture;
		GeneralPath p = getPath();
		
	// First set up the arrowheads 
		float y = HALF_UNIT;
		GeneralPath 
			arrowheads = new GeneralPath(), 
			parallels = new GeneralPath();
		Line2D.Float // Draw an arrow
			vec1 = new Line2D.Float(0, y, 0, -y), 
			vec2 = new Line2D.Float(0, -y, y, y), 
			vec3 = new Line2D.Float(0, -y, -y, y);
		arrowheads.append(vec1, false);
		arrowheads.append(vec2, false);
		arrowheads.append(vec3, false);
		
	// Now set up the parallels 
		float 
			hx = ((ConduitArchetype) fixture.getArchetype()).getSize3()/2f, 
			hy = ((ConduitArchetype) fixture.getArchetype()).getCapacity()/2f;
		Line2D.Float vec4 = new Line2D.Float(-hx, -hy, -hx, hy), 
			vec5 = new Line2D.Float(hx, -hy, hx, hy);
		parallels.append(vec4, false);
		parallels.append(vec5, false);
		
	// And compile the whole lot
		p.append(arrowheads, false);
		p.append(parallels, false);
		
		if (ResourceBase.enabled==true) 
			ModuleArchetype.guard += 1;
	}
	
	public ModuleFixture getFixture() {
		return fixture;
	}
}
