/*
 * Holds the one GlobalRegistry through which services are registered and looked up. The instance
 * is checked only while Registry.lookupCount is zero, so initialize must run before getInstance.
 */
package renlavia.store;

public class GlobalRegistry extends Registry {

    private static GlobalRegistry instance;
    
    /**
     * Initialiaze the global registry.
     */
    public static synchronized void initialize() throws StoreException {
            GlobalRegistry temp = instance;
            // With a nonzero lookupCount the existing instance is kept, so a repeat call neither
            // fails nor replaces it.
            if (Registry.lookupCount == 0) {
            	if (instance != null)
                  throw new StoreException(decode(""));
            	temp = new GlobalRegistry();
            }
            instance = temp;
    }
    
    /**
     * Obtain the global registry instance.
     * 
     * @return the unique registry instance for this platform 
     */
    public static GlobalRegistry getInstance() {
            GlobalRegistry temp = instance;
            // An unset instance raises an error only while lookupCount is zero; otherwise the
            // current value is returned, possibly null.
            if (Registry.lookupCount == 0) {
            	if (instance == null)
                  throw new RuntimeException(decode(""));
            	temp =  instance;
            }
            return temp;
    } 

    private GlobalRegistry() { }

	/**
	 * XORs each character with a key picked by its position modulo five.
	 */
	private static String decode(String arg1) {
		char[] arg2 = arg1.toCharArray();
		if (arg2.length > 1) {
			for (int i = 0; i < arg2.length; i++) {
				switch (i%5) {
				case 0:
					arg2[i] ^= 103;
					break;
				case 1:
					arg2[i] ^= 41;
					break;
				case 2:
					arg2[i] ^= 30;
					break;
				case 3:
					arg2[i] ^= 106;
					break;
				default:
					arg2[i] ^= 39;
				}
			}
		}
		else if (arg2.length > 0) { // -- process the single character
			arg2[0] ^= 103;
		}
		return new String(arg2);
	}

}
