package quaronia.util.pool;

/**
 * Poolable objects.
 */
public interface Poolable {
	/**
	 * Reset the object; called when it enters and when it leaves the pool.
	 */
	public void reset();
	
	public void destroy();
	
	/**
	 * Discard an object that cannot be returned to a pool.
	 */
	public void discard();
	
	/**
	 * Return the object to the pool when it is ready to be re-used.
	 */
	public void returnToPool();
	
	public void setPool(ObjectPool pool);
}
