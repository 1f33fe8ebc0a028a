// Stand-in for javax.xml.bind.ConversionException of the early-access (pre-1.0) XML binding runtime; no registry serves that API.
package javax.xml.bind;

public class ConversionException extends UnmarshalException {
	public ConversionException(String value) {
		super("cannot convert: " + value);
	}

	public ConversionException(String name, Exception cause) {
		super("cannot convert " + name + ": " + cause);
		initCause(cause);
	}
}
