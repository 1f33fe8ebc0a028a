package quaronia.vehicle.module;

import quaronia.entity.Entity;
import quaronia.entity.Vehicle;
import quaronia.module.ModuleLifecycle;
import quaronia.module.WeaponController;
import quaronia.util.statecom.StateKey;
import quaronia.vehicle.VehicleException;

/**
 * A weapon that launches projectiles into the world while its trigger is held.
 */
public abstract class ProjectileLauncher extends EmitterModule implements WeaponController, Activatable {

	public static final String STATE_NAME = "";

	private boolean ready = false;
	private boolean triggerHeld = false;
	private int reload = 0;

	/**
	 * @return the key under which a launcher publishes its reload counter
	 */
	public static StateKey createState(short slot) {
		return new StateKey(STATE_NAME, slot);
	}

	public void initialize() {
		if (ready || getEntity() == null)
			return;
		ready = true;
		getEntity().addModuleLifecycle((ModuleLifecycle) this);
	}

	public boolean isReady() {
		return ready;
	}

	public void start() throws Exception {
		triggerHeld = true;
	}

	public void stop() {
		triggerHeld = false;
	}

	public void onRelease() {
		triggerHeld = false;
		ready = false;
		super.onRelease();
	}

	public boolean canFire() {
		return reload <= 0;
	}

	/**
	 * Tick: counts the reload down and fires while the trigger is held.
	 */
	public void onDestroy() throws Exception {
		if (reload > 0)
			reload--;
		if (triggerHeld && canFire()) {
			try {
				((Vehicle) getEntity()).consumeEnergy(getCost());
			} catch (VehicleException e) {
				return;
			}
			launch();
		}
		if (hasStateCom())
			getStateCom().setState(getState(STATE_NAME), (short) reload);
	}

	/**
	 * Puts a new projectile into the world at the muzzle.
	 */
	protected void launch() throws Exception {
		Entity projectile = createProjectile();
		projectile.setSourceEntity(getEntity());
		getEntity().getEnvironment().enqueue(new LauncherTracker(this, projectile, this));
		reload = ((ProjectileLauncherArchetype) getArchetype()).getFireRate();
		MussleFlashEvent flash = new MussleFlashEvent();
		flash.setModuleID(getSlot());
		flash.setBlipID((short) projectile.getSerial());
		fireChange(flash);
		onFire();
	}

	/**
	 * Hook called after each launch; does nothing by default.
	 */
	public void onFire() {
	}

	public Entity createProjectile() throws Exception {
		return ((ProjectileLauncherArchetype) getArchetype()).getProjectileTemplate().getEntity();
	}
}
