/*
 * Pool whose objects come from the no-argument constructor of a class named at runtime. A failed
 * instantiation yields null.
 */
package quaronia.util.pool;

public class ReflectivePool extends ObjectPool {
	private Class type;
	private String className;
	private int size;

	public ReflectivePool(String className, int size) throws Exception {
		this.size = size;
		this.className = className;
		type = Class.forName(className);
		// Fields are set before prefill, because prefill calls getCapacity() and create(), which
		// read size and type.
		prefill();
	}

	public int getCapacity() {
		return size;
	}

	public Poolable create() {
		try {
			return (Poolable) type.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
