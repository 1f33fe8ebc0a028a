package quaronia.vehicle.module;

import obrolia.coords.IPosition;

/**
 * A Module whose archetype is an EmitterArchetype. 
 */
public abstract class EmitterModule 
extends Module {
	protected IPosition getEmitterPosition() {
		return ((EmitterArchetype) getArchetype()).positionOf(this);
	}
}
