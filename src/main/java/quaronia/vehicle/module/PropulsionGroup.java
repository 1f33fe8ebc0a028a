package quaronia.vehicle.module;

import quaronia.module.PropulsionController;

import java.util.Iterator;

/**
 * A group of thrusters driven together at one power level.
 */
public class PropulsionGroup extends ActivatableGroup implements PropulsionController {

	/**
	 * Sets the throttle of every thruster of the group.
	 *
	 * @param power throttle level, 0 to 100
	 */
	public void setPower(int power) {
		for (Iterator i = openIterator(); i.hasNext();) {
			((PropulsionControllerProxy) i.next()).setIndex(power);
		}
	}

	public double getThrust() {
		double thrust = 0;
		for (Iterator i = openIterator(); i.hasNext();) {
			thrust += ((PropulsionController) i.next()).getThrust();
		}
		return thrust;
	}

	public double getTopSpeed() {
		double speed = 0;
		for (Iterator i = openIterator(); i.hasNext();) {
			speed += ((PropulsionController) i.next()).getTopSpeed();
		}
		return speed;
	}
}
