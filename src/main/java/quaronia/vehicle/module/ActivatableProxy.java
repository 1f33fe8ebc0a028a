package quaronia.vehicle.module;

import quaronia.module.ModuleLifecycle;

/**
 * Proxy class for Activatable modules
 */
public class ActivatableProxy extends ModuleControllerProxy implements ModuleLifecycle {

	/**
	 * Create proxy for an Activatable module.
	 *
	 * @param activatable
	 */
	public ActivatableProxy(Module activatable) {
		super(activatable);
	}

	/**
	 * Initialize delegate.
	 */
	public void initialize() {
		((ModuleLifecycle)getDelegate()).initialize();
	}

	/**
	 * Check if Activatable is ready.
	 * 


	@return true if Activatable is ready
	 */
	public boolean isReady() {
		return ((ModuleLifecycle)getDelegate()).isReady();
	}

} // end class ActivatableProxy
