// Stand-in for javax.xml.bind.UnmarshalException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class UnmarshalException extends Exception {
	public UnmarshalException(String message) {
		super(message);
	}
}
