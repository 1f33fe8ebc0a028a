/*
 * A checked exception with no message and no cause.
 */
package quaronia.util;

public class SimpleException extends Exception {

	public SimpleException() {
		super();
	}
	
}
