// Stand-in for javax.xml.bind.NoValueException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class NoValueException extends RuntimeException {
	public NoValueException(String name) {
		super("no value: " + name);
	}
}
