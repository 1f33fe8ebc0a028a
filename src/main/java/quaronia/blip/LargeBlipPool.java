/*
 * Singleton pool that supplies Blip3 objects with a capacity of 10000. The instance is built and
 * prefilled on the first getInstance call, and BlipAllocator takes its blips from it.
 */
package quaronia.blip;

import quaronia.util.pool.ObjectPool;
import quaronia.util.pool.Poolable;

public class LargeBlipPool extends ObjectPool
{
	public static final int POOL_SIZE = 10000;

	private static LargeBlipPool instance;


	public static LargeBlipPool getInstance ()
	{
		if ( LargeBlipPool.instance == null )
		{
			LargeBlipPool.instance = new LargeBlipPool();
		}
		return LargeBlipPool.instance;
	}

	private LargeBlipPool ()
	{
		this.prefill();
	}

	public int getCapacity ()
	{
		return LargeBlipPool.POOL_SIZE;
	}

	public Poolable create ()
	{
		return new Blip3();
	}
}
