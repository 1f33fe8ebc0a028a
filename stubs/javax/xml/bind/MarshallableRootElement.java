// Stand-in for javax.xml.bind.MarshallableRootElement of the early-access (pre-1.0) XML binding runtime:
// a bound root element; validate() validates the whole tree, marshal(OutputStream) writes an XML declaration line
// and then the element tree.
package javax.xml.bind;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.marshal.XMLWriter;

public abstract class MarshallableRootElement extends MarshallableObject implements RootElement {
	public void validate() throws StructureValidationException {
		new Validator().validate(this);
	}

	public void marshal(OutputStream out) throws IOException {
		BufferedOutputStream buffer = new BufferedOutputStream(out);
		buffer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes("UTF-8"));
		new Marshaller(new XMLWriter(buffer)).marshal(this);
		buffer.flush();
	}
}
