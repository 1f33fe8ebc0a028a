package quaronia.environment.quick;

import quaronia.entity.Entity;

/**
 * Processes pairs for collisions
 */
public interface PairHandler {
	/**
	 * Marks the provided cell as dirty
	 *
	 * @param cell
	 */
	public abstract void markDirty(GridCell cell);

	/**
	 * Adds a pair of entities to a set.
	 *
	 * @param bo1
	 * @param bo2
	 */
	public abstract void addPair(Entity bo1, Entity bo2);

	/**
	 * Checks if a pair of entities exists in a set.
	 *
	 * @param bo1
	 * @param bo2
	 * @return <code>true</code> if the pair is in the set, <code>false</code> otherwise.
	 */
	public abstract boolean hasPair(Entity bo1, Entity bo2);

	/**
	 * Notifies the appropriate entities that a collision has occurred.
	 *
	 * @param bo1
	 * @param bo2
	 */
	public abstract void notifyPair(Entity bo1, Entity bo2);
}
