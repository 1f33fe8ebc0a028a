/*
 * Contract for objects that report an integer count through getCount.
 */
package quaronia.environment;

public interface Countable {
	public int getCount();
};
