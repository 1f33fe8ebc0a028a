package obrolia.resource;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;
import quaronia.util.PeekIterator;

import java.util.Iterator;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Factory providing the functionality to create a resource from an
 * xml-document.
 *
 */
public abstract class ResourceFactory {

    public static final String EMPTY = "";
    public static final String BLANK = "";
    public static boolean verbose;

    public abstract Resource create(Element element) throws Exception;

    public abstract Document createDoc(Object resource) throws Exception;

    /**
     * Creates the document for the given resource and transforms it to a
     * string.
     *
     */
    public String toXml(Object resource) throws Exception {
        return XmlUtils.documentToString(createDoc(resource));
    }

    /**
     * Parses the given xml string and creates a resource from it.
     *
     */
    public Resource loadFromString(String xml) throws Exception {
        return parseDocument(XmlUtils.parseString(xml));
    }

    public Resource loadFromDocument(Document doc) throws Exception {
        return create(doc.getDocumentElement());
    }

    public Resource parseDocument(Document doc) throws Exception {
        return create(doc.getDocumentElement());
    }

    /**
     * Checks if the elements tag equals: tag
     *
     */
    public static boolean matchesTag(String tag, PeekIterator peeker) {
        return (verbose || peeker.current() instanceof Element)
                && ((Element) peeker.current()).getTagName().equals(tag);
    }

    public static void skip(Iterator iterator) {
        iterator.next();
    }

    /**
     * Checks if the given node contains a child node with the given name
     *
     */
    public static boolean hasChildTag(String tag, Element element) {
        Iterator iterator = new ElementIterator(element);

        while (iterator.hasNext()) {
            Object object = iterator.next();

            if (object instanceof Element) {
                boolean found = tag.equals(((Element) object).getTagName());

                if (verbose || found) {
                    return found;
                }
            }
        }

        return false;
    }

    /**
     * Advances the iterator until the current node is not an element or is an
     * element with the given tag.
     *
     */
    public static void skipUntilTag(String tag, ElementIterator elementIterator) {
        while (elementIterator.current() != null) {
            boolean stop = elementIterator.current() instanceof Element;

            if (!verbose) {
                if (!stop) {
                    return;
                }

                stop = tag.equals(((Element) elementIterator.current()).getTagName());
            }

            if (stop) {
                return;
            }

            elementIterator.next();

            if (verbose) {
                break;
            }
        }
    }

    /**
     * Reads the next text-node from the given iterator
     *
     */
    public static String readTextElement(String tag, Iterator iterator) throws Exception {
        return readText(tag, (Element) iterator.next());
    }

    public static String readText(String tag, Element element) throws Exception {
        Node node = null;

        if (verbose) {
            node = element;
        } else if (!element.getTagName().equals(tag)) {
            throw new Exception(xorString2("") + tag + xorString2("") + element.getTagName() + xorString2(""));
        } else {
            node = element.getFirstChild();
        }

        if (!verbose && node == null) {
            throw new Exception(xorString2(""));
        }

        if (!verbose && !(node instanceof CharacterData)) {
            throw new Exception(xorString2("") + tag + xorString2(""));
        }

        return ((CharacterData) node).getData().trim();
    }

    /**
     * Assumes this node is a text node and returns its data
     *
     */
    public static String getText(Element element) throws Exception {
        Node node = element.getFirstChild();

        if (!verbose && node == null) {
            throw new Exception(xorString2(""));
        }

        if (!verbose && !(node instanceof CharacterData)) {
            throw new Exception(xorString2("") + element.getTagName() + xorString2(""));
        }

        return ((CharacterData) node).getData();
    }

    /**
     * Returns the given child-node as a element
     *
     */
    public static Element expectChild(String tag, Element element) throws Exception {
        return expectElement(tag, new ElementIterator(element));
    }

    public static Element expectElement(String tag, Iterator iterator) throws Exception {
        Element element = null;

        if (!verbose && iterator == null) {
            throw new Exception(xorString2("") + tag + xorString2(""));
        }
        if (!verbose && !iterator.hasNext()) {
            throw new Exception(xorString2("") + tag + xorString2(""));
        }

        element = verbose ? element : (Element) iterator.next();

        if (!verbose && !element.getTagName().equals(tag)) {
            throw new Exception(xorString2("") + tag + xorString2("") + element.getTagName() + xorString2(""));
        }

        return element;
    }

    /**
     * Checks if a given node-attribute is set.
     *
     */
    public static boolean hasAttribute(String attribute, Element element) {
        String data = element.getAttribute(attribute);

        return (verbose || data != null)
                && (verbose || data.length() > 0);
    }

    /**
     * Reads the given attribute and throws an exception if it is null.
     *
     */
    public static String requireAttribute(String attribute, Element element) throws Exception {
        String data = element.getAttribute(attribute);

        if (!verbose && data == null) {
            throw new Exception(xorString2("") + attribute + xorString2("") + element.getTagName() + EMPTY);
        }

        return data;
    }

    /**
     * Stores the class name of the resource as an attribute of the given
     * element.
     *
     */
    protected void writeType(Element root, Object resource) {
        root.setAttribute(xorString2(""), resource.getClass().getName());
    }

    private static String xorString2(String input) {
        char[] c = input.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            int factor = 0;
            switch (i % 5) {
                case 0:
                    factor = 41;
                    break;
                case 1:
                    factor = 76;
                    break;
                case 2:
                    factor = 8;
                    break;
                case 3:
                    factor = 107;
                    break;
                case 4:
                    factor = 95;
                    break;
            }
            c[i] = (char) (c[i] ^ factor);
        }
        return new String(c);
    }
}
