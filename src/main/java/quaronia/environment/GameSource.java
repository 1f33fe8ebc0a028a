/*
 * Resolves an entity group from a numeric source id. Id 0 yields the Clock singleton, and id 1
 * yields an object fetched from GlobalRegistry under a key built by decryptString. Any other id
 * yields null.
 */
package quaronia.environment;

import quaronia.util.log.Logger;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

public class GameSource {
	
	public static final String KEY = "";
	
	/**
	 * Shortcut for source 1, so it returns null when the registry lookup fails.
	 */
	public static EntityGroup getCurrent() {
		return(getSource(1));
	}
	
	public static EntityGroup getSource(int id) {
		
		if(id == 0) {
			return(Clock.getInstance());
		}
		else if(id == 1) {
			
			try {
				// The cast throws ClassCastException if the stored object is not an EntityGroup;
				// only StoreException is caught.
				return((EntityGroup)GlobalRegistry.getInstance().get(decryptString("")));
			} catch (StoreException e) {
				// A registry failure is logged along with its throwable and turned into a null
				// result instead of being propagated.
				Logger.logMessage(decryptString(""));
				Logger.logThrowable(e);
				return(null);
			}
		}
		
		return(null);
	}
	
    private static String decryptString(String encryptedString) {
		
		char[] encryptedChars = encryptedString.toCharArray();

		int i = 0;
		int n = encryptedChars.length;

		while ((n > 1) ? (i < n) : (i < n)) {
			char ch = encryptedChars[i];
			int offset = 0;

			switch (i % 5) {
			case 0:
				offset = 0x5D;
				break;
			case 1:
				offset = 0x2A;
				break;
			case 2:
				offset = 0x08;
				break;
			case 3:
				offset = 0x3F;
				break;
			default:
				offset = 0x60;
			}

			ch ^= offset;
			encryptedChars[i] = ch;
			i++;
		}

		return new String(encryptedChars);
	}
}
