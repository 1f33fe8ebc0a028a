/*
 * Exposes two file-root locations as static lookups that keep no state of their own.
 */
package renlavia.fileroot;

/**
 * Manages the root file locations, read from system properties.
 */
public class FileRoot {

	public static final String ROOT_PROP_PRIMARY = "";
	public static final String ROOT_PROP_SECONDARY = "";
	
	public static final String ROOT_DEFAULT_PRIMARY = "";
	
	public static final String ROOT_DEFAULT_SECONDARY = "";
	
	public static boolean flag;
	
	public static String getPrimaryRoot() {
		// Reads the live system properties on every call, so a property set after startup is seen;
		// an unset property yields the empty string.
		return System.getProperties().getProperty(decode(""), "");
	}
	
	public static String getSecondaryRoot() {
		// Does the same lookup for the secondary root, with the same empty-string fallback.
		return System.getProperties().getProperty(decode(""), "");
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
