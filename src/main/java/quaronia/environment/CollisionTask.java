package quaronia.environment;

import quaronia.environment.collision.ActiveCollisionPair;

/**
 * Scheduled task that expires a collision pair once the pair's delay has
 * passed.
 */

public class CollisionTask extends ScheduledTask {
	private final Clock environment;
	private ActiveCollisionPair collider;

	public CollisionTask(Clock environment, ActiveCollisionPair collider) {
		super(Clock.currentTime(environment) + collider.getOrder());
		this.environment = environment;
		this.collider = collider;
	}
	
	public void execute() {
		collider.setValid(false);
		collider = null;
	}

} // CollisionTask
