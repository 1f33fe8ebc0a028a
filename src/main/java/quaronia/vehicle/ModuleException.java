/*
 * Checked exception type built from the module instance it concerns.
 */
package quaronia.vehicle;

import quaronia.vehicle.module.ModuleInstance;

public class ModuleException extends Exception {
	public ModuleException(ModuleInstance module) {
	}
}
