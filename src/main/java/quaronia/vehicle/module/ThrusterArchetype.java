/*
 * Placeable thruster archetype that hands each caller a new ThrusterStateListener.
 */
package quaronia.vehicle.module;

public class ThrusterArchetype extends BaseThrusterArchetype {

	public ModuleStateListener getStateListener() {
		return new ThrusterStateListener();
	}

	public boolean isPlaceable() {
		return true;
	}
}
