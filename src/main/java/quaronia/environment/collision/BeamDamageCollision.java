/*
 * Collision event that carries a beam, using the duration argument as the event's weight.
 */
package quaronia.environment.collision;

import quaronia.entity.Beam;

public class BeamDamageCollision extends CollisionEvent {

	private Beam beam;
	private double damage;
	
	public BeamDamageCollision(Beam owner, double duration, double damage) {
		super(owner);
		this.beam = owner;
		this.damage = damage;
		setWeight(duration);
	}

	@Override
	public void apply() {
		// Passes the stored damage value to the beam's setDuration.
		beam.setDuration(damage);
		
	}

}
