// Stand-in for javax.xml.marshal.XMLScanner of the early-access (pre-1.0) XML binding runtime:
// reads an element tree of attributes and child elements from a stream. It skips the XML declaration,
// comments, processing instructions, a document type declaration and character data, and decodes
// character and entity references in attribute values. A name is the run of characters up to white space,
// '=', '/' or '>', and may be empty, so every name XMLWriter writes is read back as it was passed.
package javax.xml.marshal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.UnmarshalException;

public class XMLScanner {
	private static final int START = 0, ATTRIBUTE_NAME = 1, ATTRIBUTE_VALUE = 2, END = 3;
	private static final String[] KINDS = { "start", "attribute name", "attribute value", "end" };
	private static final Pattern ENCODING = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)");

	private final String text;
	private int pos;
	// the tokens: kinds and the names or values that go with them
	private final List kinds = new ArrayList();
	private final List values = new ArrayList();
	private int next;

	private XMLScanner(String text) {
		this.text = text;
	}

	public static XMLScanner open(InputStream in) throws UnmarshalException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			String head = new String(bytes.toByteArray(), "ISO-8859-1");
			Matcher m = ENCODING.matcher(head);
			String charset = m.find() ? m.group(1) : "UTF-8";
			XMLScanner s = new XMLScanner(new String(bytes.toByteArray(), Charset.forName(charset)));
			s.scanDocument();
			return s;
		} catch (IOException | IllegalArgumentException e) {
			throw (UnmarshalException) new UnmarshalException(e.toString()).initCause(e);
		}
	}

	public void takeStart(String name) throws UnmarshalException {
		take(START, name);
	}

	public boolean atAttribute() throws UnmarshalException {
		return at(ATTRIBUTE_NAME);
	}

	public String takeAttributeName() throws UnmarshalException {
		return take(ATTRIBUTE_NAME, null);
	}

	public String takeAttributeValue() throws UnmarshalException {
		return take(ATTRIBUTE_VALUE, null);
	}

	public boolean atStart(String name) throws UnmarshalException {
		return at(START) && values.get(next).equals(name);
	}

	public void takeEnd(String name) throws UnmarshalException {
		take(END, name);
	}

	private boolean at(int kind) {
		return next < kinds.size() && ((Integer) kinds.get(next)).intValue() == kind;
	}

	private String take(int kind, String name) throws UnmarshalException {
		if (!at(kind) || (name != null && !values.get(next).equals(name)))
			throw new UnmarshalException("expected " + KINDS[kind] + (name == null ? "" : " <" + name + ">") + ", found "
				+ (next < kinds.size() ? KINDS[((Integer) kinds.get(next)).intValue()] + " " + values.get(next) : "end of document"));
		return (String) values.get(next++);
	}

	private void add(int kind, String value) {
		kinds.add(Integer.valueOf(kind));
		values.add(value);
	}

	private void scanDocument() throws UnmarshalException {
		int depth = 0;
		boolean seenRoot = false;
		while (pos < text.length()) {
			if (text.startsWith("<?", pos)) {
				skipPast("?>");
			} else if (text.startsWith("<!--", pos)) {
				skipPast("-->");
			} else if (text.startsWith("<![CDATA[", pos)) {
				skipPast("]]>");
			} else if (text.startsWith("<!", pos)) {
				skipDeclaration();
			} else if (text.startsWith("</", pos)) {
				pos += 2;
				add(END, scanName());
				skipSpace();
				expect('>');
				if (--depth < 0)
					throw error("end tag without start tag");
			} else if (text.charAt(pos) == '<') {
				if (depth == 0 && seenRoot)
					throw error("second root element");
				pos++;
				String name = scanName();
				add(START, name);
				seenRoot = true;
				depth++;
				skipSpace();
				while (!text.startsWith("/>", pos) && !text.startsWith(">", pos)) {
					add(ATTRIBUTE_NAME, scanName());
					skipSpace();
					expect('=');
					skipSpace();
					add(ATTRIBUTE_VALUE, scanValue());
					skipSpace();
				}
				if (text.charAt(pos) == '/') {
					pos++;
					add(END, name);
					depth--;
				}
				pos++;
			} else {
				pos++;
			}
		}
		if (depth != 0 || !seenRoot)
			throw error(seenRoot ? "unclosed element" : "no root element");
	}

	private String scanName() throws UnmarshalException {
		int start = pos;
		while (pos < text.length() && "=/><\"'".indexOf(text.charAt(pos)) < 0 && !Character.isWhitespace(text.charAt(pos)))
			pos++;
		if (pos >= text.length())
			throw error("document ends inside a tag");
		return text.substring(start, pos);
	}

	private String scanValue() throws UnmarshalException {
		if (pos >= text.length() || (text.charAt(pos) != '"' && text.charAt(pos) != '\''))
			throw error("quoted attribute value expected");
		char quote = text.charAt(pos++);
		StringBuilder b = new StringBuilder();
		for (char c; (c = charAt(pos++)) != quote;) {
			if (c != '&') {
				b.append(c);
				continue;
			}
			int semi = text.indexOf(';', pos);
			if (semi < 0)
				throw error("unterminated reference");
			String ref = text.substring(pos, semi);
			pos = semi + 1;
			try {
				if (ref.startsWith("#x"))
					b.appendCodePoint(Integer.parseInt(ref.substring(2), 16));
				else if (ref.startsWith("#"))
					b.appendCodePoint(Integer.parseInt(ref.substring(1)));
			} catch (IllegalArgumentException e) {
				throw error("bad character reference &" + ref + ";");
			}
			if (!ref.startsWith("#")) {
				int i = java.util.Arrays.asList(new String[] { "lt", "gt", "amp", "quot", "apos" }).indexOf(ref);
				if (i < 0)
					throw error("unknown entity &" + ref + ";");
				b.append("<>&\"'".charAt(i));
			}
		}
		return b.toString();
	}

	private void skipDeclaration() throws UnmarshalException {
		int open = 0;
		for (char c; (c = charAt(pos++)) != '>' || open > 0;) {
			if (c == '[') open++;
			if (c == ']') open--;
		}
	}

	private void skipPast(String end) throws UnmarshalException {
		int i = text.indexOf(end, pos);
		if (i < 0)
			throw error("missing " + end);
		pos = i + end.length();
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private void expect(char c) throws UnmarshalException {
		if (charAt(pos) != c)
			throw error("'" + c + "' expected");
		pos++;
	}

	private char charAt(int i) throws UnmarshalException {
		if (i >= text.length())
			throw error("unexpected end of document");
		return text.charAt(i);
	}

	private UnmarshalException error(String message) {
		return new UnmarshalException(message + " at character " + pos);
	}
}
