// Stand-in for javax.xml.bind.InvalidContentObjectException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class InvalidContentObjectException extends RuntimeException {
	public InvalidContentObjectException(Object content, Class expected) {
		super("invalid content object: " + content + " where " + expected + " expected");
	}
}
