/*
 * Shared network constants that implementing classes can use without qualification.
 */
package quaronia.display;

public interface NetworkDefaults {

	public static final String LOGIN_NAME = "";

	public static final String DEFAULT_NAME = "";

	public static final String JOIN_HOSTNAME = "";

}
