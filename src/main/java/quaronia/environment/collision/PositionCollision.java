/*
 * Collision event that, when applied, sets the owner's velocity location to the stored position.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

/**
 * Moves the owner to the given position.
 */
public class PositionCollision extends CollisionEvent {
	
	private Coords position;
	private double amount;

	/**
	 * fraction becomes the event weight and matterState becomes its priority.
	 */
	public PositionCollision(Entity owner, Coords position, double fraction, int matterState) {
		super(owner);
		this.position = position;
		setWeight(fraction);
		setPriority(matterState);
	}

	@Override
	public void apply() {
		getOwner().setVelocityLocation(position);
	}
}
