// Stand-in for javax.xml.bind.InvalidAttributeException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class InvalidAttributeException extends UnmarshalException {
	public InvalidAttributeException(String attributeName) {
		super("invalid attribute: " + attributeName);
	}
}
