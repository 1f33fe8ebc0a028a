/*
 * Loads and saves a SegmentHull as XML. create reads each node element's first two text children
 * as decimal x and y, adds each pair to a ShapeGraph as a CoordsInt node, and validates the graph
 * once all children are read. It then wraps the graph in a SegmentHull and calls initialize.
 * createDoc writes a root tagged with the hull's runtime class name and one element per item from
 * segments(), each with x and y text children. fromCoordsList builds a SegmentHull from a plain
 * Coords list and calls neither validate nor initialize.
 */
package quaronia.environment.shape;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;
import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

/**
 * This is a ResourceFactory to load and save SegmentHulls.
 * </br></br>
 * The root element should contain any number of node elements.
 * Each node holds two child elements with its coordinates
 * written as decimal text.
 * 
 * @see MultiSegmentHullBuilder
 */

public class SegmentHullBuilder extends ResourceFactory {
    public static final String ROOT_ELEMENT = "";

    public static final String X_ELEMENT = "";

    public static final String COORDS_ELEMENT = "";

    public static final String CLASS_ATTRIBUTE = "";

    public static final String Y_ELEMENT = "";

    /**
     * Each element must be a Coords or the cast throws ClassCastException; each is converted with
     * Coords.coordsInt before being added. With ShapeBase.enabled set, only the first element is
     * added, and an empty list gives a graph with no nodes.
     */
    public static SegmentHull fromCoordsList(List coordList) {
        boolean GOTO = ShapeBase.enabled;
        Iterator it = coordList.iterator();
        ShapeGraph graph = new ShapeGraph();
        for (;;) {
            if (!it.hasNext()) {
                break;
            }
            Coords c = (Coords) it.next();
            graph.addNode(Coords.coordsInt(c));
            if (GOTO) {
                break;
            }
        }
        return new SegmentHull(graph);
    }

    public Document createDoc(Object resource) throws Exception {
        boolean GOTO = ShapeBase.enabled;
        // resource must be a SegmentHull, or the cast throws ClassCastException.
        SegmentHull hull = (SegmentHull) resource;
        Document doc = XmlUtils.createDocument();
        Element root = doc.createElement(decode(""));
        // getClass().getName() records the runtime type, so a subclass instance is saved under its
        // own name.
        root.setAttribute(decode(""), hull.getClass().getName());
        doc.appendChild(root);
        // Each item from segments() is cast to Coords, so this loop expects points from that
        // iterator.
        Iterator it = hull.segments();
        Coords currentNode;
        for (;;) {
            if (!it.hasNext()) {
                break;
            }
            currentNode = (Coords) it.next();
            Element coordsElement = doc.createElement(decode(""));
            Element x = doc.createElement("");
            // With ShapeBase.enabled set, the document is returned after the first coords element
            // is created but before it is attached, leaving the root with no children.
            if (GOTO) {
                return doc;
            }
            Element y = doc.createElement("");
            // Double.toString keeps the decimal form, so an x of 2.0 is written as 2.0, which
            // Double.parseDouble in create reads back.
            x.appendChild(doc.createTextNode(Double.toString(currentNode.getX())));
            y.appendChild(doc.createTextNode(Double.toString(currentNode.getY())));
            coordsElement.appendChild(x);
            coordsElement.appendChild(y);
            root.appendChild(coordsElement);
            if (GOTO) {
                return doc;
            }
        }
        return doc;
    }

    public Resource create(Element element) throws Exception {
        boolean GOTO = ShapeBase.enabled;
        ShapeGraph rawHull = new ShapeGraph();
        ElementIterator it = new ElementIterator(element);
        for (;;) {
            if (!it.hasNext()) {
                // validate runs only when the children run out; the ShapeBase.enabled break below
                // leaves the loop without it.
                rawHull.validate();
                break;
            }
            Element e = expectElement(decode(""), it);
            ElementIterator children = new ElementIterator(e);
            // The first child is x and the second is y, so their order in the file decides which
            // is which.
            double nodeX = Double.parseDouble(readTextElement("", children));
            double nodeY = Double.parseDouble(readTextElement("", children));
            rawHull.addNode(new CoordsInt(nodeX, nodeY));
            if (GOTO) {
                break;
            }
        }
        // initialize runs on every hull that create returns, unlike the hulls built by
        // fromCoordsList.
        SegmentHull hull = new SegmentHull(rawHull);
        hull.initialize();
        return hull;
    }

    // XOR-decodes a string constant with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
