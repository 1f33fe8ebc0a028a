/*
 * Wraps a Module in an ActivatableProxy typed as a WeaponController, adding no behaviour.
 */
package quaronia.vehicle.module;

import quaronia.module.WeaponController;

public class WeaponControllerProxy extends ActivatableProxy implements WeaponController {

	public WeaponControllerProxy(Module weapon) {
		super(weapon);
	}
	
}
