/*
 * Collision event that nudges its owner by the stored force and then moves its velocity location
 * to the stored position.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

public class PushCollision extends CollisionEvent {

	private Entity owner;
	private Coords position;
	private double force;
	public PushCollision(Entity owner, Coords position, double force) {
		super(owner);
		this.owner = owner;
		this.position = position;
		this.force = force;
	}

	@Override
	public void apply() {
		nudge(owner, force);
		owner.setVelocityLocation(position);
	}
	
	/**
	 * Kind 10, the same value TeleportCollision returns.
	 */
	public int getKind() {
		return 10;
	}

}
