/*
 * Checked exception type built from a schematic, a module instance and a placement.
 */
package quaronia.vehicle;

import quaronia.vehicle.module.ModuleInstance;
import quaronia.vehicle.module.ModulePlacement;

public class ModuleAttachException extends Exception {
	public ModuleAttachException(Schematic schematic, ModuleInstance module, ModulePlacement placement) {
	}
}
