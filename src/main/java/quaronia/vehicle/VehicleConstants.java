/*
 * Shared constants: a short flag pair, 0 for none and 1 for set, plus default strings.
 */
package quaronia.vehicle;

public interface VehicleConstants {
	static final short FLAG_NONE = 0;
	static final short FLAG_SET = 1;
	static final String DEFAULT_KEY = "";
	static final String DEFAULT_TITLE = "";
	static final String DEFAULT_TEXT2 = "";
	static final String DEFAULT_TAG = "";
	static final String DEFAULT_DESCRIPTION = "";
}
