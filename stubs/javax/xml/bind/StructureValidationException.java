// Stand-in for javax.xml.bind.StructureValidationException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class StructureValidationException extends Exception {
	public StructureValidationException(String message) {
		super(message);
	}
}
