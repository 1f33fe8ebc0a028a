package quaronia.environment.collision;

import quaronia.entity.Entity;

/**
 * Represents a rule for weighing a collision between two given entities.
 */
public abstract class CollisionWeight {

	public static final double DEFAULT_WEIGHT = 0.5;
	public static final int DEFAULT_PRIORITY = 0;

	
	/**
	 * Determines the weighting of one entity relative to another entity.
	 * 
	 * @param target
	 * @param intruder
	 * @return the weight
	 */
	public abstract double weigh(Entity target, Entity intruder);
	
	/**
	 * @return the default weight, 0.5.
	 */
	public double getWeight() { return DEFAULT_WEIGHT; }
	
	/**
	 * @return the default priority for the pair collision. The subclass may override to change this for specific circumstances.
	 */
	public int getPriority() { return DEFAULT_PRIORITY; }
	
	public int priorityFor(Entity target) { return getPriority(); }

}
