/*
 * Listens to entity events and ignores all of them except reset, where it asks the beam it was
 * built with to update its beam state.
 */
package quaronia.vehicle.module;

import quaronia.entity.CodedEntity;
import quaronia.entity.EntityDefinition;
import quaronia.entity.EntityListener;

public class RayBeamListener implements EntityListener {

	private final RayBeam beam;
	
	public RayBeamListener(RayBeam beam) {
		this.beam = beam;
	}
	
	public void onEntityAdded(CodedEntity entity) {
	}
	
	public void onDefinitionLoaded(EntityDefinition definition) {
	}

	public void onActivate() {
	}

	public void onDeactivate() {
	}

	public void onReset() {
		beam.updateBeamState();
	}

}
