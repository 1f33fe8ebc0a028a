/*
 * Exposes a vessel image's position as a render entity: the position is the vessel's location, and
 * its azimuth is returned as both X and Y. Each read goes to the vessel, so the entity follows it
 * without being updated.
 */
package quaronia.image;

import obrolia.coords.Coords;
import obrolia.image.RenderEntity;

public class VesselPosition extends RenderEntity {

	private ModuleImage vessel;

public VesselPosition(ModuleImage vessel) {

	this.vessel = vessel;

}

public Coords getOffset() {

	return getPosition();

}

public Coords getPosition() {
	return vessel.getPosition().getLocation();
}
/**
 * Returns the vessel's azimuth.
 */
public double getX() {

	return vessel.getPosition().getAzimuth();
}

public double getY() {

	return getX();		
}

public boolean isBlocking() {

	return false;	
}

public boolean isSolid() {
    return true;
}

public boolean isVisible() {
    return false;
}

public boolean isAnimated() {
	return true;
}

public int getHeight() {
	return 0;
}

public int getWidth() {
	return 1;
}
}
