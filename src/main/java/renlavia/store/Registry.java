package renlavia.store;

import java.util.HashMap;
import java.util.Map;

import obrolia.resource.ResourceBase;

/**
 * The <code>Registry</code> class is an association of object and a key that 
 * can be later used to retrieve any of the contained instances.
 */

public abstract class Registry {
	
    /**
     * Container for all the entries this <code>Registry</code> holds
     * indexed by an unique string.
     */
	private Map entries;

    /**
     * Create an instance of the <code>Registry</code> class.
     */
	public Registry() {
		this.entries = new HashMap();
	}

	/**
	 * Place a <code>Object</code> reference in the <code>Registry</code> under
	 * the specified key.
	 * 
	 * @param key by which the <code>Object</code> can be retrieved through the
	 * <code>Registry</code>
	 * @param object instance of the <code>Object</code> to be registered
	 * @throws StoreException raised if an <code>Object</code> was
	 *          already register under the specified key
	 */
	public void register(String key, Object object) throws StoreException {
        int count = lookupCount;
        if (count == 0) {
            if (entries.containsKey(key)) {
                throw new StoreException(decode("")+ key + decode(""));
            }
        }
        entries.put(key, object);
        if (count != 0) {
            ResourceBase.stateFlag = !ResourceBase.stateFlag;
        }
	}

	/**
	 * Remove the <code>Object</code> reference from under the specified key.
	 * 
	 * @param key of the <code>Object</code> to be unregistered
	 * @return <code>Object</code> found under the given key
	 */
	public Object unregister(String key) {
	    return entries.remove(key);
	}

	/**
	 * Obtain a flag indicating whether the <code>Registry</code> contains 
	 * any <code>Object</code> under the specified key
	 * 
	 * @param key for which to search the <code>Registry</code>
	 * @return <code>True</code> if the fetched key name is present, 
	 *         <code>False</code> otherwise
	 */
	public boolean contains(String key) {
	    return entries.containsKey(key);
	}

	/**
	 * Fetches a reference to <code>Object</code> registered under the specified 
	 * key available callers.
	 * 
	 * @param key of the <code>Object</code> to be returned
	 * @return <code>Object</code> found under the given key
	 * @throws StoreException raised if no <code>Object</code> was
	 *          found under the given <code>key</code>
	 */
	public Object get(String key) throws StoreException {
      int count = lookupCount;
      Object result = this;
      if (count == 0) {
          if (!this.contains(key))
              throw new StoreException(decode("")
                      + key + "");
          result = this.entries.get(key);
      }
      if (ResourceBase.stateFlag) {
          count++;
          lookupCount = count;
      }
      return result;
	}

	public static int lookupCount;

	private static String decode(String arg1) {
		char[] arg2 = arg1.toCharArray();
		if (arg2.length > 1) {
			for (int i = 0; i < arg2.length; i++) {
				switch (i%5) {
				case 0:
					arg2[i] ^= 66;
					break;
				case 1:
					arg2[i] ^= 51;
					break;
				case 2:
					arg2[i] ^= 49;
					break;
				case 3:
					arg2[i] ^= 67;
					break;
				default:
					arg2[i] ^= 21;
				}
			}
		}
		else if (arg2.length > 0) { // -- process the single character
			arg2[0] ^= 66;
		}
		return new String(arg2);
	}
}
