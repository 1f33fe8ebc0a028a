/*
 * Makes a BaseThruster usable as a PropulsionController member of a group. Thrust and top-speed
 * queries are forwarded to the wrapped delegate, and setIndex passes the throttle index through to
 * it.
 */
package quaronia.vehicle.module;

import quaronia.module.PropulsionController;

public class PropulsionControllerProxy extends ActivatableProxy implements PropulsionController {

	public PropulsionControllerProxy(BaseThruster thruster) {
		super(thruster);
	}

	public double getThrust() {
		return ((PropulsionController)getDelegate()).getThrust();
	}

	public double getTopSpeed() {
		return ((PropulsionController)getDelegate()).getTopSpeed();
	}

	public void setIndex(int index) {
		((BaseThruster)getDelegate()).setIndex(index);
	}
}
