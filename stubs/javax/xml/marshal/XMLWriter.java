// Stand-in for javax.xml.marshal.XMLWriter of the early-access (pre-1.0) XML binding runtime:
// writes element trees of attributes and child elements. A name is written as given, even an empty one
// ("<", name, " ", attributes, " />" or ">"), so that XMLScanner reads every name back as it was passed.
// Attribute values are escaped, and every character outside printable ASCII is written as a character reference.
package javax.xml.marshal;

import java.io.IOException;
import java.io.OutputStream;

public class XMLWriter {
	private final OutputStream out;
	private boolean startOpen;

	public XMLWriter(OutputStream out) {
		this.out = out;
	}

	public void start(String name) throws IOException {
		closeStart(">");
		write("<" + name);
		startOpen = true;
	}

	public void attribute(String name, String value) throws IOException {
		StringBuilder b = new StringBuilder(" ").append(name).append("=\"");
		for (int i = 0; i < value.length(); i = value.offsetByCodePoints(i, 1)) {
			int c = value.codePointAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				default:
					if (c < 0x20 || c > 0x7e) b.append("&#").append(c).append(';');
					else b.append((char) c);
			}
		}
		write(b.append('"').toString());
	}

	public void end(String name) throws IOException {
		if (startOpen) {
			closeStart(" />");
		} else {
			write("</" + name + ">");
		}
	}

	private void closeStart(String close) throws IOException {
		if (startOpen) {
			write(close);
			startOpen = false;
		}
	}

	private void write(String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}
}
