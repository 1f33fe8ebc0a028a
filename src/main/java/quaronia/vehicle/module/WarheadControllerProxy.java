/*
 * Forwards activate and detonate to the wrapped Warhead through getDelegate; start detonates, and
 * stop does nothing.
 */
package quaronia.vehicle.module;

import quaronia.module.WarheadController;

public class WarheadControllerProxy extends ActivatableProxy implements WarheadController {

	public WarheadControllerProxy(Warhead warhead) {
		super(warhead);
	}
	
	public void activate() {
		((Warhead)getDelegate()).activate();
	}
	
	public void detonate() {
		((Warhead)getDelegate()).detonate();
	}
	
	public void start() throws Exception {
		detonate();
	}
	
	public void stop() throws Exception {}
	
}
