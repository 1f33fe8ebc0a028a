// Stand-in for javax.xml.bind.Unmarshaller of the early-access (pre-1.0) XML binding runtime:
// reads the next child element through the class its dispatcher maps the element name to.
package javax.xml.bind;

import javax.xml.marshal.XMLScanner;

public class Unmarshaller {
	private final XMLScanner scanner;
	private final Dispatcher dispatcher;
	private final Validator validator;

	Unmarshaller(XMLScanner scanner, Dispatcher dispatcher, Validator validator) {
		this.scanner = scanner;
		this.dispatcher = dispatcher;
		this.validator = validator;
	}

	public XMLScanner scanner() {
		return scanner;
	}

	public Validator validator() {
		return validator;
	}

	public Object unmarshal() throws UnmarshalException {
		Class c = dispatcher.classAtStart(scanner);
		if (c == null)
			throw new UnmarshalException("no class registered for the element at this point");
		return unmarshal(c);
	}

	Object unmarshal(Class c) throws UnmarshalException {
		MarshallableObject obj;
		try {
			obj = (MarshallableObject) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw (UnmarshalException) new UnmarshalException("cannot create " + c.getName()).initCause(e);
		}
		obj.unmarshal(this);
		return obj;
	}
}
