/*
 * Runs a warhead module: initialize arms it by registering it as a lifecycle on its entity,
 * onRelease undoes that, and the armed flag keeps either from repeating. detonate works once: it
 * spawns the archetype's explosion at the module's world coordinates with the entity as source,
 * then a timed archetype registers a destroy listener while any other releases the module.
 */
package quaronia.vehicle.module;

import quaronia.entity.DamageSource;
import quaronia.entity.Explosion;
import quaronia.entity.MultiPartEntity;
import quaronia.environment.Spawner;
import quaronia.module.ModuleHandle;
import quaronia.module.ModuleLifecycle;
import quaronia.module.WarheadController;

public class Warhead extends Module implements WarheadController {

	private boolean armed = false;
	
	private boolean detonated = false;
	
	public ModuleHandle getProxy() {
		return new WarheadControllerProxy(this);
	}
	
	public void initialize() {
		if(armed || getEntity() == null)
			return;
		armed = true;
		getEntity().addModuleLifecycle((ModuleLifecycle)this);
	}
	
	public void onRelease() {
		if(!armed || getEntity() == null)
			return;
		armed = false;
		getEntity().removeModuleLifecycle((ModuleLifecycle)this);
	}
	
	public boolean isReady() {
		return armed;
	}
	
	public void activate() {
		initialize();
	}
	
	public void detonate() {
		try {
			if(detonated) return;
			detonated = true;
			MultiPartEntity entity = getEntity();
			Spawner spawner = getEntity().getEnvironment();
			Explosion explosion = ((WarheadArchetype)getArchetype()).createExplosion();
			explosion.getSector(getWorldCoords());
			explosion.setSource((DamageSource)entity);
			explosion.setSourceEntity(getEntity());
			spawner.addEntity(explosion);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		if(((WarheadArchetype)getArchetype()).isTimed()) {
		    getEntity().registerDestroyListener();
			return;
		}
		try {
			release();
		} catch(Throwable x) {
			x.printStackTrace();
		}
	}
	
	public void start() throws Exception {
		detonate();
	}
	
}
