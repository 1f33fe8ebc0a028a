package quaronia.vehicle;

import quaronia.vehicle.module.ModuleInstance;

/**
 * Binds a port of a module instance, by its index, to the port of a peer
 * module, by the peer's symbol and the peer port's index.
 *
 */
class ModuleBinding {
	public int portIndex;
	public int peerPortIndex;
	public String peerSymbol;
	public ModuleInstance module;

	private ModuleBinding() {
	}

	ModuleBinding(PrivateAccessToken token) {
		this();
	}
}
