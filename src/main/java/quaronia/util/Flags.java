/*
 * Holds one global, mutable debug switch that starts off.
 */
package quaronia.util;

public class Flags {
	public static boolean debugEnabled = false;
}
