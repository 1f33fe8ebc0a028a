/*
 * Static helpers for XML text and DOM trees: they escape and unescape the special characters,
 * parse files or strings into DOM documents through XmlFileParser, and write elements or whole
 * nodes back out as markup. Escaping works in two steps, where a cheap scan (needsEscaping,
 * containsEntity) decides whether the costlier rebuild (escapeXml, unescapeXml) is needed. Output
 * comes in two forms: appendElement writes elements and character data on one line, while
 * appendNode recurses with a depth counter that puts a newline and an indent before each nested
 * node. Many marker and entity strings come from decodeString, and the shared static state is the
 * disabled flag and the lazily loaded cachedClass.
 */
package quaronia.tool.xml;

import quaronia.crypto.io.EncodedTextDecoder;
import quaronia.util.AttributeIterator;
import quaronia.util.ElementIterator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlUtils
{
    /**
     * Returns a new, empty Xerces document on each call.
     */
    public static Document createDocument()
    {
        return new DocumentImpl();
    }

    public static String escapeIfNeeded(String in)
    {
        // When disabled is set the input comes back untouched; otherwise the string is rebuilt
        // only if the scan finds a special character. Escaping passes numericRefs false, so a
        // string whose only special character is a newline passes the scan yet comes back equal.
        return (disabled || !needsEscaping(in)) ? in : escapeXml(in, false);
    }

    /**
     * Check to see if the supplied string contains characters needing
     * escaping. This is less costly than actually escaping the string
     * if not necessary.
     */
    public static boolean needsEscaping(String in)
    {
        // Stops at the first of the six characters; an empty string gives false, and the input
        // must not be null.
        for (int i = 0, length = in.length(); i < length; i++)
        {
            char c = in.charAt(i);
            switch (c)
            {
                case LT:
                case GT:
                case AMP:
                case QUOT:
                case CR:
                case LF:
                    return true;
            }
        }

        return false;
    }

    /**
     * Check to see if the supplied string contains entities needing
     * unescaping.
     */
    public static boolean containsEntity(String in)
    {
        // Each search runs only when the one before it found nothing, so the result turns true as
        // soon as one pattern occurs anywhere in the input and stays false only if none does.
        boolean result = false;
        int pos = in.indexOf(ampEntity);
        if (pos >= 0)
        {
            result = true;
        }
        else
        {
            pos = in.indexOf(decodeString(""));
            if (pos >= 0)
            {
                result = true;
            }
            else
            {
                pos = in.indexOf(decodeString(""));
                if (pos >= 0)
                {
                    result = true;
                }
                else
                {
                    pos = in.indexOf(decodeString(""));
                    if (pos >= 0)
                    {
                        result = true;
                    }
                    else
                    {
                        pos = in.indexOf(decodeString(""));
                        if (pos >= 0)
                        {
                            result = true;
                        }
                        else
                        {
                            pos = in.indexOf(decodeString(""));
                            if (pos >= 0)
                            {
                                result = true;
                            }
                            else
                            {
                                pos = in.indexOf(decodeString(""));
                                if (pos >= 0)
                                {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Escapes the XML special characters <, >, & and ". CR and LF are
     * written as numeric references if numericRefs is true and are left
     * as they are otherwise. A null string gives an empty one.
     */
    public static String escapeXml(String in, boolean numericRefs)
    {
        // Every input char adds either itself or its replacement, so the output keeps the input
        // order.
        StringBuffer out = new StringBuffer();
        for (int i = 0, length = (in == null) ? 0 : in.length();
             i < length; i++ ) {
            char c = in.charAt(i);
            switch (c)
            {
                case LT:
                    out.append(decodeString(""));
                    break;
                case GT:
                    out.append(decodeString(""));
                    break;
                case AMP:
                    out.append(decodeString(""));
                    break;
                case QUOT:
                    out.append(decodeString(""));
                    break;
                case CR:
                case LF:
                    // With numericRefs the char becomes a reference built from a prefix, its
                    // decimal code and ';' (LF gives the digits 10, CR gives 13). Without
                    // numericRefs the case falls through to default and the raw char is kept.
                    if (numericRefs)
                    {
                        out.append(decodeString(""));
                        out.append (Integer.toString(c));
                        out.append(';');
                        break;
                    }
                default:
                out.append(c);
            }
        }

        return out.toString();
    }

    /**
     * Replaces the entities for <, >, & and " and the references for CR
     * and LF by their characters. A null string gives an empty one.
     */
    public static String unescapeXml(String in)
    {
        // A null input enters this branch and, through the zero length, gives an empty string; a
        // string where containsEntity finds nothing is returned as the same object and skips the
        // rebuild.
        if (in == null || containsEntity(in))
        {
            StringBuffer out = new StringBuffer();
            for (int i = 0, length = (in == null) ? 0 : in.length();
                 i < length; i++ ) {
                char c = in.charAt(i);
                int end;
                switch (c)
                {
                    case '&':
                        // end is the next ';' at or after i, and s runs from the '&' up to but not
                        // including that ';'.
                        if ((end = in.indexOf(';', i)) > i)
                        {
                            String s = in.substring(i, end);
                            // A recognised s adds a single char in its place; anything else
                            // reaches the last else, which copies only the '&', so the chars after
                            // it are scanned again as plain text.
                            if (s.equals(decodeString("")))
                            {
                                out.append('<');
                                i += 3;
                            }
                            else if (s.equals(decodeString("")))
                            {
                                out.append('>');
                                i += 3;
                            }
                            else if (s.equals(decodeString("")))
                            {
                                out.append('&');
                                i += 4;
                            }
                            else if (s.equals(decodeString("")))
                            {
                                out.append('"');
                                i += 5;
                            }
                            else if (s.equals(crEntity))
                            {
                                out.append(CR);
                                // s starts at i and equals crEntity, so i moves onto the ';' and
                                // the loop's own i++ then steps past it; the LF branch works the
                                // same way.
                                i += crEntity.length();
                            }
                            else if (s.equals(lfEntity))
                            {
                                out.append(LF);
                                i += lfEntity.length();
                            }
                            else out.append(c);

                            break;
                        }
                        // no ';' after the '&': keep it as it is
                    default:
                        out.append(c);
                }
            }

            return out.toString();
        }
        else
        {
            return in;
        }
    }

    /**
     * Writes only the document element through appendElement, so nodes outside the root are not
     * written.
     */
    public static String documentToString(Document doc)
    {
        return elementToString(doc.getDocumentElement());
    }

    public static String elementToString(Element e)
    {
        StringBuffer out = new StringBuffer();
        appendElement(e, out);
        return out.toString();
    }

    /**
     * Writes the start tag, then each attribute as its name, a separator, the value as
     * getAttribute returns it and a closing quote, then the children and the end tag. Child
     * elements recurse; text, CDATA and comment nodes, which DOM defines as CharacterData, add
     * their raw data; any other child is reported on System.err and left out of the output.
     */
    public static void appendElement(Element e, StringBuffer out)
    {
        out.append('<');
        out.append(e.getTagName());

        String attr;
        for (AttributeIterator iter = new AttributeIterator(e);
             iter.hasNext(); ) {
            attr = (String)iter.next();
            out.append(' ');
            out.append(attr);
            out.append(decodeString(""));
            out.append(e.getAttribute(attr));
            out.append('"');
        }

        out.append('>');

        Node node;
        for (ElementIterator iter =
            new ElementIterator(e.getChildNodes());
             iter.hasNext(); ) {
            node = (Node)iter.next();

            if (node instanceof Element)
            {
                appendElement((Element)node, out);
            }
            else if (node instanceof CharacterData)
            {
                out.append(((CharacterData)node).getData());
            }
            else
            {
                // The message begins with the name of the class from loadClass, kept in
                // cachedClass after the first successful load so later unexpected nodes reuse it;
                // a failed load throws NoClassDefFoundError from here.
                System.err.println(new StringBuffer().append(
                                        (cachedClass == null ? (cachedClass = loadClass(decodeString("")))
                                                             : cachedClass).getName()
                                    ).append(decodeString("")).append(node.getClass().getName()).toString());
            }
        }

        out.append(decodeString(""));
        out.append(e.getTagName());
        out.append('>');
    }

    public static Document parseFile(File file)
        throws Exception
    {
        // Each call builds its own parser, and the tree it built is read back through getDocument
        // once parse returns.
        XmlFileParser parser = new XmlFileParser();

        BufferedInputStream in =
            new BufferedInputStream(new FileInputStream(file));

        InputSource src = new InputSource(in);
        parser.parse(src);

        return parser.getDocument();
    }

    public static Document parseEncodedFile(File file)
        throws Exception
    {
        InputStream in =
            new BufferedInputStream(new FileInputStream(file));

        // Each byte read becomes one char with the same value from 0 to 255, so the buffer holds
        // the file byte for byte before EncodedTextDecoder.decode, whose result is parsed as XML.
        StringBuffer buf = new StringBuffer();
        int n;
        do {
            n = in.read();
            // read gives -1 at end of stream; the check keeps it out of the buffer and the loop
            // condition then ends the loop.
            if (n >= 0) buf.append((char)n);
        } while (n >= 0);

        return parseString(EncodedTextDecoder.decode(buf.toString()));
    }

    public static Document parseString(String str)
        throws Exception
    {
        XmlFileParser parser = new XmlFileParser();

        // StringBufferInputStream hands the parser each char's low eight bits as one byte.
        InputStream in = new StringBufferInputStream(str);

        InputSource src = new InputSource(in);
        parser.parse(src);

        return parser.getDocument();
    }

    public static String nodeToString(Node node)
    {
        StringBuffer out = new StringBuffer();
        // Starting at -1 means the first increment in appendNode gives 0, so the top node gets no
        // leading newline or indent.
        appendNode(node, out, -1);
        return out.toString();
    }

    /**
     * Each call raises depth by one and, above zero, starts a new line indented by depth units;
     * children are passed that depth, so they land one level deeper. The cases are DOM node type
     * codes: 1 element, 5 entity reference, 4 CDATA section, 3 text, 7 processing instruction, 8
     * comment, 9 document; other types add only the newline and indent.
     */
    public static void appendNode(Node node, StringBuffer out, int depth)
    {
        if (node == null) return;

        // Both flags stay fixed for the call: processChildren false makes escapeXml keep CR and LF
        // raw and selects the non-child branches below, and escapeValues true keeps text and
        // entity references in escaped form.
        boolean processChildren = false;
        boolean escapeValues = true;
        String data = null;

        if (++depth > 0)
        {
            out.append('\n');
            appendIndent(out, depth);
        }

        int type = node.getNodeType();
        switch (type)
        {
            case 1:
            {
                out.append('<');
                out.append(node.getNodeName());

                Attr[] attrs = NamedNodeMapHelper.toAttrArray(node.getAttributes());
                for (int i = 0; i < attrs.length; ++i) {
                    Attr attr = attrs[i];
                    out.append(' ');
                    out.append(attr.getNodeName());
                    out.append(decodeString(""));
                    out.append(escapeXml(attr.getNodeValue(), processChildren));
                    out.append('"');
                }
                out.append('>');

                NodeList nl = node.getChildNodes();
                if (nl != null)
                    for (int i = 0, n = nl.getLength(); i < n; i++ ) {
                        appendNode(nl.item(i), out, depth);
                    }
                break;
            }

            case 5:
            {
                if (processChildren)
                {
                    NodeList nl = node.getChildNodes();
                    if (nl != null)
                        for (int i = 0, n = nl.getLength(); i < n; i++ ) {
                            appendNode(nl.item(i), out, depth);
                        }
                    break;
                }

                String reference = new StringBuffer().append("").append(node.getNodeName()).append("")
                        .toString();
                if (escapeValues)
                {
                    out.append(reference);
                    break;
                }

                out.append(unescapeXml(reference));
                break;
            }

            case 4:
            {
                if (processChildren)
                {
                    out.append(escapeXml(node.getNodeValue(), processChildren));
                    break;
                }
                // CDATA content is written as its raw value between two markers.
                out.append(decodeString(""));
                out.append(node.getNodeValue());
                out.append(decodeString(""));
                break;
            }

            case 3:
            {
                if (escapeValues)
                {
                    out.append(escapeXml(node.getNodeValue(), processChildren));
                    break;
                }

                out.append(node.getNodeValue());
                break;
            }

            case 7:
            {
                out.append(decodeString(""));
                out.append(node.getNodeName());
                data = node.getNodeValue();
                // A processing instruction with no data gets no space before the closing marker.
                if (data != null && data.length() > 0)
                {
                    out.append(' ');
                    out.append(data);
                }
                out.append(decodeString(""));
                break;
            }

            case 8:
            {
                out.append(decodeString(""));
                // Null or empty comment data leaves only the two markers.
                data = node.getNodeValue();
                if (data != null && data.length() > 0)
                {
                    out.append(data);
                }
                out.append(decodeString(""));
                break;
            }

            case 9:
            {
                // Lowering depth first cancels the increment in the recursive call, so the
                // document element sits at the document's own depth; from nodeToString that is 0,
                // giving the root no leading newline. Only the document element is written, and
                // the document's other children are skipped.
                appendNode(((Document)node).getDocumentElement(), out, --depth);
                break;
            }
        }

        // Every element closes on its own line at its opening depth, even with no children: an
        // empty child at depth 1 gives its start tag, a newline, one indent unit, then the end
        // marker, name and '>'.
        if (type == Node.ELEMENT_NODE)
        {
            out.append('\n');
            appendIndent(out, depth);
            out.append(decodeString(""));
            out.append(node.getNodeName());
            out.append('>');
        }
    }

    /**
     * Appends one indent unit per level; a depth of zero or less appends nothing.
     */
    public static void appendIndent(StringBuffer out, int depth)
    {
        for (int i = 0; i < depth; ++i) {
            out.append(decodeString(""));
        }
    }

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with it as the cause, so
     * callers need not declare it.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
        }
    }

    /**
     * Set lazily by appendElement the first time it meets a child type it does not write.
     */
    static Class cachedClass;

    /**
     * Read only by escapeIfNeeded, which returns its input unchanged while this is true; being
     * public and static, setting it affects every caller.
     */
    public static boolean disabled = false;

    /**
     * Set in the static initialiser to a prefix from decodeString plus the decimal code of CR, and
     * lfEntity likewise with LF; the prefix comes from the same call escapeXml uses, so
     * unescapeXml matches the references that escapeXml writes with numericRefs.
     */
    private static String crEntity;
    private static String lfEntity;

    /**
     * These are compile-time constants, which lets the switch statements use them as case labels.
     */
    public static final char LT = '<';

    public static final char GT = '>';

    public static final char AMP = '&';

    public static final char QUOT = '"';

    public static final char CR = '\r';

    public static final char LF = '\n';

    public static final String ampEntity = "";

    public static final String ltEntity = "";

    public static final String gtEntity = "";

    public static final String quotEntity = "";

    public static final String aposEntity = "";

    static { crEntity = new String(new StringBuffer().append(decodeString("")).append(Integer.toString(CR)).toString());
    lfEntity = new String(new StringBuffer().append(decodeString("")).append(Integer.toString(LF)).toString()); }

    /**
     * XORs each char with one of five key chars picked by index % 5, so the key repeats every five
     * positions; XOR undoes itself, so applying it twice returns the input.
     */
    private static String decodeString(String key) {
        char[] value = key.toCharArray();
        for (int index = 0; index < value.length; index++) {
            char c = value[index];
            switch (index % 5) {
                case 0:
                    c ^= 'R';
                    break;
                case 1:
                    c ^= 'w';
                    break;
                case 2:
                    c ^= '0';
                    break;
                case 3:
                    c ^= '(';
                    break;
                default:
                    c ^= 'U';
                    break;
            }
            value[index] = c;
        }
        return new String(value);
    }
}
