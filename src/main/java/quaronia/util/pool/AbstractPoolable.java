/*
 * Base class for pooled objects that stores its owning pool and hands itself back through
 * release(). The static disabled flag, which ObjectPool's constructor can flip, changes how
 * returnToPool behaves.
 */
package quaronia.util.pool;

public abstract class AbstractPoolable implements Poolable {
	private ObjectPool pool;
	public static boolean disabled;
	
	public void setPool(ObjectPool pool) {
		this.pool = pool;
	}
	
	public void returnToPool() {
		boolean b = disabled;
		ObjectPool o = pool;
		if(!b) {
			// With no pool set, only a returnable object is discarded; isReturnable() is false
			// here, so by default nothing happens.
			if (o == null) {
				AbstractPoolable a = this;
				if(!b) {
					if(!a.isReturnable()) return;
					else a = this;
				}
				a.discard();
				if(!b) return;
			}
				o = pool;
		}
		o.release(this);
	}

	public void discard() {
		destroy();
	}
	
	public boolean isReturnable() {
		return false;
	}
}
