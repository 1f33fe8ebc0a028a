package quaronia.environment.collision;

import quaronia.entity.Entity;

/**
 * How an entity reacts when it is hit: turns a collision into the event
 * applied to the entity. This base gives no reaction.
 */
public class CollisionBounds {
	private static CollisionBounds INSTANCE = new CollisionBounds();

	/**
	 * The reaction of ordinary bodies: bounce off the contact.
	 */
	public static CollisionBounds getDefault() {
		return CollisionResolver.getInstance();
	}

	public static CollisionBounds getInstance() {
		return INSTANCE;
	}

	public CollisionEvent resolve(Entity entity, Entity target, ShapePairCollision pair) {
		return resolveCollision(entity, target, pair);
	}

	/**
	 * @return the event for the entity, or null for none.
	 */
	public CollisionEvent resolveCollision(Entity entity, Entity target, ShapePairCollision pair) {
		return null;
	}
}
