// Stand-in for javax.xml.bind.MissingAttributeException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class MissingAttributeException extends LocalValidationException {
	public MissingAttributeException(String attributeName) {
		super("missing attribute: " + attributeName);
	}
}
