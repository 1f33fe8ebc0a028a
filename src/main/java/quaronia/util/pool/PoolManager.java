package quaronia.util.pool;

import java.util.HashMap;
import java.util.Map;

/**
 * PoolManager is a singleton for acquiring/creating pools.
 * 
 * The pools are mapped on a string key value, which is the
 * class name of the poolable object. 
 */
public class PoolManager {
	private static PoolManager instance = null;
	private Map pools = new HashMap();
	
	public static PoolManager getInstance() {
		PoolManager result = instance;
		if (!AbstractPoolable.disabled) {
			if (result == null) instance = result = new PoolManager();
		}
		return result;
	}
	
	private PoolManager() {}
	
	public static Poolable acquire(String poolKey) throws Exception {
		return getInstance().borrow(poolKey);
	}
	
	public Poolable borrow(String poolKey) throws Exception {
		return getPool(poolKey).acquire();
	}
	
	public ObjectPool getPool(String poolKey) throws Exception {
		return getOrCreatePool(poolKey, 100);
		
	}
	
	public static void createPool(String poolKey, int capacity) throws Exception {
		getInstance().getOrCreatePool(poolKey, capacity);
	}
	
	public ObjectPool getOrCreatePool(String poolKey, int capacity) throws Exception {
		ObjectPool result = (ObjectPool) pools.get(poolKey); 
		if (!AbstractPoolable.disabled) {
			if (result == null) {
				result = new ReflectivePool(poolKey, capacity);
				pools.put(poolKey, result);
			}
		}
		
		return result;
	}
}
