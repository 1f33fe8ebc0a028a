/*
 * A checked exception that carries only a caller-supplied message.
 */
package quaronia.util;

public class MessageException extends Exception {
	public MessageException(String msg) {
		super(msg);
	}
}
