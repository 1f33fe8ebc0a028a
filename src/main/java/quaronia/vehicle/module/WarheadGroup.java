/*
 * Fans activate and detonate out to each member from openIterator, cast to WarheadController; an
 * exception from one member stops the loop for the rest. start detonates all members, and stop
 * does nothing.
 */
package quaronia.vehicle.module;

import quaronia.module.WarheadController;

import java.util.Iterator;

public class WarheadGroup extends ActivatableGroup implements WarheadController {

	public void activate() {
		for(Iterator modules = openIterator(); modules.hasNext();) {
			WarheadController controller = (WarheadController)modules.next();
			controller.activate();
		}
	}
	
	public void detonate() {
		for(Iterator modules = openIterator(); modules.hasNext();) {
			WarheadController controller = (WarheadController)modules.next();
			controller.detonate();
		}
	}
	
	public void start() throws Exception {
		detonate();
	}
	
	public void stop() throws Exception {}
	
}
