/*
 * Provides a base for sensor modules that register themselves with the entity's lifecycle at most
 * once, unregister symmetrically, and report 10000 as the default value.
 */
package quaronia.vehicle.module;

import quaronia.entity.MultiPartEntity;
import quaronia.module.ModuleLifecycle;

public abstract class Sensor extends Module implements ModuleLifecycle {
	private boolean active;
	
	/**
	 * The active flag prevents double registration. With guard 0, a missing entity leaves the
	 * sensor inactive.
	 */
	public void initialize() {
		if (this.active)
			return; 
		MultiPartEntity entity = getEntity();
		if (ModuleArchetype.guard == 0)
			if (entity == null)
				return; 
		this.active = true;
		getEntity().addModuleLifecycle((ModuleLifecycle) this);
	}
	
	/**
	 * Mirrors initialize, so only an active sensor is removed.
	 */
	public void deinitialize() {
		if (!this.active)
			return; 
		MultiPartEntity entity = getEntity();
		if (ModuleArchetype.guard == 0)
			if (entity == null)
				return; 
		this.active = false;
		getEntity().removeModuleLifecycle((ModuleLifecycle) this);
	}
	
	public boolean isReady() {
		return this.active;
	}
	
	public void onTick() throws Exception {}
	
	/**
	 * Subclasses that override getZoom change this value too.
	 */
	public double getValue() {
		return getZoom();
	}
	
	public double getZoom() {
		return 10000.0D;
	}

}
