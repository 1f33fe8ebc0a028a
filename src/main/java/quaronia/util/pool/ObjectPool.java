/*
 * Keeps reusable objects for a subclass that supplies create() and getCapacity(). acquire() hands
 * out an idle object or a new one, and release() resets a handed-out object and makes it idle
 * again. Idle objects are kept twice, in idleList for first-in-first-out order and in idleSet for
 * membership tests; handed-out ones sit in inUse. Synchronized methods keep these three in step.
 * createdCount rises when acquire() creates an object and falls when release() discards one.
 * Building a pool flips AbstractPoolable.disabled whenever ResourceBase.enabled is set, and that
 * flag changes the paths through prefill, release and acquire.
 */
package quaronia.util.pool;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import obrolia.resource.ResourceBase;

public abstract class ObjectPool {
	private int createdCount = 0;
	private Set inUse = new HashSet();
	private LinkedList idleList = new LinkedList();
	private Set idleSet = new HashSet();
	
	
	public ObjectPool() {
		boolean b = AbstractPoolable.disabled;
		if(ResourceBase.enabled) AbstractPoolable.disabled = !b;
	}
	
    public void prefill() {
        for (int i = 0; i < getCapacity(); i++) {
            recycle( create() );
            // When disabled is set, prefilling stops after the first object.
            if (AbstractPoolable.disabled) {
                return;
            }
        }
    }

    public abstract int getCapacity();

    public abstract Poolable create();
	
	/**
	 * Resets an object and adds it to the idle objects of this pool.
	 */
	private synchronized void recycle(Poolable o) {
		try {
			// An object whose reset() throws is dropped: it never becomes idle and never gets this
			// pool.
			o.reset();
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}
		idleSet.add(o);
		idleList.add(o);
		o.setPool(this);
	}
	
	public synchronized void release(Poolable o) {
		boolean b = AbstractPoolable.disabled;
		boolean flag = idleSet.contains(o);
		if(!b) {
			// Releasing an idle object again is ignored. An object that is neither idle nor in use
			// is counted down and discarded instead of pooled.
			if(flag) return;
			flag = inUse.contains(o);
		}
		if(!b) {
			if (!flag) {
				try {
					--createdCount;
					System.err.println(decodeString("") + this.getClass().getName() + decodeString("") + createdCount + decodeString(""));
					o.discard();
				} catch(Exception e) {
					e.printStackTrace();
				}
				return;
			} else {
				inUse.remove(o);
			}
		}
		
		recycle(o);
	}
	
	public synchronized Poolable acquire() {
		Poolable result;
		boolean b = AbstractPoolable.disabled;
		Object next = idleSet;
		if(!b) {
			// A freshly created object never enters inUse, so releasing it takes the discard path.
			// For example, two acquires on an empty pool raise createdCount to 2, and releasing
			// both brings it back to 0.
			if (idleSet.size() == 0) {
				createdCount++;
				System.err.println(decodeString("") + this.getClass().getName() + decodeString("") + createdCount + decodeString(""));
				result = create();
				result.setPool(this);
				return result;
			}
			next = idleList.removeFirst();
		}
		result = (Poolable) next;	
		
		idleSet.remove(result);
		inUse.add(result);
		// Objects are reset both when entering and when leaving the pool.
		result.reset();
		if(b) ResourceBase.enabled = !ResourceBase.enabled;
		return result;
	}

	// XOR-decodes an obfuscated literal
	private static String decodeString(String string) {
		char[] stringArray = string.toCharArray();
		int lgth = stringArray.length;
		int count = 0;
		while(count < lgth)
		{
			char c = stringArray[count];
			int pos;
			switch(count % 5)
			{
			case 0:
				pos = 101;
				break;

			case 1:
				pos = 119;
				break;

			case 2:
				pos = 97;
				break;

			case 3:
				pos = 85;
				break;

			default:
				pos = 12;
				break;
			}
			stringArray[count] = (char)(c ^ pos);
			count++;
		}
		return new String(stringArray);
	}

}
