/*
 * Holds a single static tally that package code raises and any caller can read.
 */
package quaronia.display;

public class ActivityCounter {

	private static int count = 0;

	protected static void increment() {
		count++;
	}

	public static int getCount() {
		return count;
	}

}
