package quaronia.vehicle.module;

import quaronia.entity.EntityDescriptor;
import quaronia.entity.ProjectileArchetype;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

/**
 * An EmitterArchetype that launches projectiles made from a template
 * through its vent.
 */
public abstract class ProjectileLauncherArchetype extends EmitterArchetype {

	private EntityDescriptor projectileTemplate;
	private String projectileName;
	private int projectileDamage;
	private int fireRate;
	private boolean autoFire;
	private String launchSound;

	public void setProjectileTemplate(EntityDescriptor template) {
		this.projectileTemplate = template;
	}

	public EntityDescriptor getProjectileTemplate() {
		return projectileTemplate;
	}

	public EntityDescriptor getProjectileArchetype() {
		return projectileTemplate;
	}

	public void setProjectileName(String name) {
		this.projectileName = name;
	}

	public String getProjectileName() {
		return projectileName;
	}

	/**
	 * @return the launch speed of the projectile, 0 for a template without one
	 */
	public double getProjectileSpeed() {
		if (projectileTemplate instanceof ProjectileArchetype)
			return ((ProjectileArchetype) projectileTemplate).getSpeed();
		return 0;
	}

	public void setProjectileDamage(int damage) {
		this.projectileDamage = damage;
	}

	public int getProjectileDamage() {
		return projectileDamage;
	}

	public void setFireRate(int fireRate) {
		this.fireRate = fireRate;
	}

	/**
	 * @return the number of ticks between two shots
	 */
	public int getFireRate() {
		return fireRate;
	}

	public void setAutoFire(boolean autoFire) {
		this.autoFire = autoFire;
	}

	public boolean isAutoFire() {
		return autoFire;
	}

	public void setLabel5(String launchSound) {
		this.launchSound = launchSound;
	}

	/**
	 * @return the sound played on launch
	 */
	public String getLabel5() {
		return launchSound;
	}

	/**
	 * @return where the projectile leaves the vent of a launcher mounted
	 * at mount on an entity at entity
	 */
	public IPosition getMuzzlePosition(IPosition mount, IPosition entity) {
		return chainPosition(mount, entity);
	}

	/**
	 * @return the projectile's velocity: the launcher entity's velocity plus
	 * the projectile speed along the muzzle's heading
	 */
	public IPosition computePosition(IPosition mount, IPosition entity, IPosition velocity) {
		IPosition muzzle = getMuzzlePosition(mount, entity);
		Coords v = velocity.getLocation().copy();
		v.increase(muzzle.getAzimuth(), getProjectileSpeed());
		return new Position(v, velocity.getAzimuth());
	}

	public WModuleProperties createProperties(short id) {
		return new WProjectileLauncherProperties(this, id);
	}
}
