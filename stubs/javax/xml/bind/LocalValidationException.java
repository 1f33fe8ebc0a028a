// Stand-in for javax.xml.bind.LocalValidationException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class LocalValidationException extends StructureValidationException {
	public LocalValidationException(String message) {
		super(message);
	}
}
