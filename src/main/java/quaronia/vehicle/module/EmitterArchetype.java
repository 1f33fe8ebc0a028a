package quaronia.vehicle.module;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

/**
 * A PowerConsumerArchetype that emits through a ModuleFixture 
 * whose archetype is a VentArchetype. 
 */
public abstract class EmitterArchetype 
extends PowerConsumerArchetype {
// Fields 
	private ModuleFixture fixture;
	
/**
 * Passes the fixture on to the superclass, and keeps it as this 
 * emitter's fixture only if its archetype is a VentArchetype. 
 */
	public void attachFixture(ModuleFixture newFixture) {
		if (ModuleArchetype.guard==0) {
			super.attachFixture(newFixture);
			
			if ((newFixture.getArchetype() instanceof VentArchetype)==false) 
				return;
		}
		
		setFixture(newFixture);
	}
	
	private void setFixture(ModuleFixture fixture) {
		this.fixture = fixture;
	}
	
	/**
	 * @return	A VentArchetype-attached ModuleFixture. 
	 */
	public ModuleFixture getFixture() {
		return fixture;
	}
	
	public Position positionOf(Module module) {
		return new Position(
				module.getCoords(), 
				module.getDistance());
	}
	
/**
 * Returns the specified position transformed by the fixture's 
 * hardpoint: rotated by its own azimuth, moved to its own 
 * location, then rotated by the hardpoint's angle. 
 */
	public IPosition transformPosition(IPosition position) {
		VentArchetype vent 
			= (VentArchetype) this.getFixture().getArchetype();
		Hardpoint pos = this.getFixture().getPosition();
		double
			dx = pos.getAngle(),
			dr = dx + position.getAzimuth();
		
	// Start from the hardpoint's coordinates 
		Coords translated = this.toCoords(pos);
		
	// Rotate to point 
		translated.rotateBy(position.getAzimuth());
		
	// Move to point
		translated.add(position.getLocation());
		
	// Rotate to hardpoint 
		translated.rotateBy(pos.getAngle());
		
		return new Position(translated, -dr);
	}
	
	/**
	 * Returns a position, transformed in the same way as 
	 * transformPosition, then placed relative to the given 
	 * parent position. 
	 */
	public IPosition chainPosition(
	IPosition position, IPosition parent) {
		IPosition transPos 
			= transformPosition(position);
		Coords tLoc = transPos.getLocation().getMutable();
		double dr = -transPos.getAzimuth() + parent.getAzimuth();
		
		tLoc.rotateBy(parent.getAzimuth());
		tLoc.add(parent.getLocation());
		
		return new Position(tLoc, dr);
	}
	
	public int getCapacity3() {
		return this.getFixture().getArchetypeId();
	}
}
