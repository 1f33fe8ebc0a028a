/*
 * A checked exception that carries only a message string.
 */
package quaronia.server;

public class ServerException extends Exception {
	public ServerException(String s) {
		super(s);
	}
}
