// Stand-in for javax.xml.bind.DuplicateAttributeException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class DuplicateAttributeException extends UnmarshalException {
	public DuplicateAttributeException(String attributeName) {
		super("duplicate attribute: " + attributeName);
	}
}
