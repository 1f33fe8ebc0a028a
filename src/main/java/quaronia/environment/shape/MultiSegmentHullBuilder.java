/*
 * Reads and writes a MultiSegmentHull as a DOM tree. create walks the root's children, requires
 * each one to be a segment element, reads its first two children as start and end points through
 * parseCoords, and adds a Segment for each. createDoc does the reverse over segmentSet(): it
 * writes a root carrying a class attribute and one segment element per segment, with start then
 * end built by coordsToElement. parseCoords and coordsToElement are the matching read and write
 * for a single integer point.
 */
package quaronia.environment.shape;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;
import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

/**
 * The MultiSegmentHullBuilder can load a MultiSegmentHull
 * from a save file and write one back.
 * </br></br>
 * The root element should contain any number of segment elements.
 * Each segment should contain two coordinate elements, one for the
 * segment's start, the other for its end. The coordinates are stored
 * as integer attributes.
 * 
 * @see SegmentHullBuilder
 */
public class MultiSegmentHullBuilder extends ResourceFactory {
    public static final String ROOT_ELEMENT = "";

    public static final String HULL_CLASS = "";

    public static final String SEGMENT_ELEMENT = "";

    public static final String CLASS_ATTRIBUTE = "";

    public static final String COORDS_ELEMENT = "";

    public Resource create(Element element) throws Exception {
        boolean GOTO = ShapeBase.enabled;
        MultiSegmentHull hull = new MultiSegmentHull();
        ElementIterator it = new ElementIterator(element);
        // The loop stops only when the iterator is exhausted, so a root with no children gives a
        // hull with no segments.
        for (;;) {
            if (!it.hasNext()) {
                break;
            }
            // Each child must pass expectElement for the segment tag before its coordinates are
            // read.
            Element e = expectElement(decode(""), it);
            ElementIterator cit = new ElementIterator(e);
            // The first child is the start and the second is the end, so swapping them reverses
            // the segment; any children after the second are ignored.
            CoordsInt start = parseCoords((Element) cit.next());
            CoordsInt end = parseCoords((Element) cit.next());
            // With ShapeBase.enabled set, the hull is returned before this first segment is added.
            if (GOTO) {
                return hull;
            }
            hull.addSegment(new Segment(start, end));
            if (GOTO) {
                break;
            }
        }
        return hull;
    }

    /**
     * Both attributes go through requireAttribute and Integer.parseInt, so text such as 3.5 throws
     * NumberFormatException; values 12 and -4 give CoordsInt(12, -4).
     */
    public CoordsInt parseCoords(Element e) throws Exception {
        String attrX = requireAttribute("", e);
        int intX = Integer.parseInt(attrX);
        String attrY = requireAttribute("", e);
        int intY = Integer.parseInt(attrY);
        return new CoordsInt(intX, intY);
    }

    public Document createDoc(Object resource) throws Exception {
        boolean GOTO = ShapeBase.enabled;
        // resource must be a MultiSegmentHull, or the cast throws ClassCastException.
        MultiSegmentHull hull = (MultiSegmentHull) resource;
        Document doc = XmlUtils.createDocument();
        Element root = doc.createElement(decode(""));
        root.setAttribute(decode(""), decode(""));
        doc.appendChild(root);
        // Segments are written in the order segmentSet()'s iterator yields them, and create adds
        // them back in file order.
        Iterator it = hull.segmentSet().iterator();
        for (;;) {
            if (!it.hasNext()) {
                break;
            }
            Segment s = (Segment) it.next();
            Element e = doc.createElement(decode(""));
            e.appendChild(coordsToElement(doc, s.getStart()));
            // With ShapeBase.enabled set, the document is returned while this segment element is
            // still unattached, so the result holds only the root.
            if (GOTO) {
                return doc;
            }
            e.appendChild(coordsToElement(doc, s.getEnd()));
            root.appendChild(e);
            if (GOTO) {
                return doc;
            }
        }
        return doc;
    }

    /**
     * Writes getIntX and getIntY as decimal integer text, which is the form Integer.parseInt in
     * parseCoords reads back.
     */
    public static Element coordsToElement(Document doc, Coords c) {
        Element e = doc.createElement(decode(""));
        e.setAttribute("", Integer.toString(c.getIntX()));
        e.setAttribute("", Integer.toString(c.getIntY()));
        return e;
    }

    // XOR-decodes a string constant with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
