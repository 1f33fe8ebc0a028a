/*
 * An ActivatableGroup typed as a WeaponController; it adds no members.
 */
package quaronia.vehicle.module;

import quaronia.module.WeaponController;

public class WeaponGroup extends ActivatableGroup implements WeaponController {

}
