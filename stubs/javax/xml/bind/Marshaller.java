// Stand-in for javax.xml.bind.Marshaller of the early-access (pre-1.0) XML binding runtime: hands out the writer and writes children.
package javax.xml.bind;

import java.io.IOException;

import javax.xml.marshal.XMLWriter;

public class Marshaller {
	private final XMLWriter writer;

	Marshaller(XMLWriter writer) {
		this.writer = writer;
	}

	public XMLWriter writer() {
		return writer;
	}

	public void marshal(MarshallableObject child) throws IOException {
		child.marshal(this);
	}
}
