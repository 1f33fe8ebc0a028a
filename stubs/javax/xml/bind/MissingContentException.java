// Stand-in for javax.xml.bind.MissingContentException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class MissingContentException extends LocalValidationException {
	public MissingContentException(String contentName) {
		super("missing content: " + contentName);
	}
}
