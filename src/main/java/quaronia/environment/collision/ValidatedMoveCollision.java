package quaronia.environment.collision;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

/**
 * Moves the owner to a validated position, applying force for priority 1 or damping for priority 2 first.
 */
public class ValidatedMoveCollision extends CollisionEvent {
	
	private Coords position;
	private double amount;

	public ValidatedMoveCollision(Entity owner, Coords position, double fraction, int matterState) {
		super(owner);
		this.position = position;
		setWeight(fraction);
		setPriority(matterState);
		position.validate();
	}

	@Override
	public void apply() {
		if (1 == getPriority()) {
			nudge(getOwner(), amount);
		} else if (2 == getPriority()){
			turn(getOwner(), amount);
		}
		getOwner().setVelocityLocation(position);
	}
}
