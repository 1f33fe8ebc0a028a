package quaronia.environment;

/**
 * A physics body which takes damage from collisions.
 */

public class DamageableBody extends JSci.physics.SpinningParticle2D {

	/**
	 * Default restitution of new bodies.
	 */

	public static final double DEFAULT_RESTITUTION = 0.10d;

	public static final double IMPACT_LIMIT = 500000.0d;

	/**
	 * Damage taken in the last collision.
	 */

	private double damage;

	/**
	 * Reduces the damage that collision partners take from this body.
	 */

	private double restitution;

	/**
	 * Simple physics object initializer.
	 */

	public DamageableBody() {
		super();
		damage = 0.0d;
		restitution = DEFAULT_RESTITUTION;
	}

	/**
	 * Returns the restitution, which reduces the damage that collision
	 * partners take from this body.
	 */

	public double getRestitution() {
		return(restitution);
	}

	/**
	 * Sets the restitution, which reduces the damage that collision partners
	 * take from this body.
	 */

	public void setRestitution(double restitution) {
		this.restitution = restitution;
	}

	/**
	 * Returns the damage taken in the last collision.
	 */

	public double getDamage() {
		return(damage);
	}

	/**
	 * Collides this body with the other one, with a coefficient of 0.75, and
	 * sets this body's damage to the change of both bodies' summed kinetic energies,
	 * scaled by one minus the other body's restitution.
	 */

	public JSci.physics.SpinningParticle2D collideWith(DamageableBody other) {
		
		final double energyBefore = this.getKineticEnergy() + other.getKineticEnergy();
		
		super.collideWithSpinning(other, 0.75d);
		
		final double energyAfter = this.getKineticEnergy() + other.getKineticEnergy();
		final double net = Math.abs(energyAfter - energyBefore);
		
		this.damage = net * (1.0d - other.getRestitution());

		return(this);
	}
};
