package quaronia.vehicle;

import quaronia.vehicle.module.ModuleInstance;

/**
 * Binds a module instance to a name, a column and a row.
 *
 */
class ModuleBinding {
	public int column;
	public int row;
	public String name;
	public ModuleInstance module;

	private ModuleBinding() {
	}

	ModuleBinding(PrivateAccessToken token) {
		this();
	}
}
