/*
 * Singleton pool that supplies Blip2 objects with a capacity of 2000. The instance is built and
 * prefilled on the first getInstance call, and create makes each new Blip2.
 */
package quaronia.blip;

import quaronia.util.pool.ObjectPool;
import quaronia.util.pool.Poolable;

public class SmallBlipPool extends ObjectPool
{
	public static final int POOL_SIZE = 2000;

	private static SmallBlipPool instance;


	public static SmallBlipPool getInstance ()
	{
		if ( SmallBlipPool.instance == null )
		{
			SmallBlipPool.instance = new SmallBlipPool();
		}
		return SmallBlipPool.instance;
	}

	private SmallBlipPool ()
	{
		this.prefill();
	}

	public int getCapacity ()
	{
		return SmallBlipPool.POOL_SIZE;
	}

	public Poolable create ()
	{
		return new Blip2();
	}
}
