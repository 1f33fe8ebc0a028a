/*
 * Converts one curve segment between XML and a CurveSegment. The curve element holds three
 * coordinate children, read and written in the order start, control, end. RegionBuilder makes one
 * of these per region and calls parseCurve for each segment on load and writeCurve for each on
 * save. The generic create and createDoc entry points only throw, so the class is used solely
 * through these two methods.
 */
package quaronia.environment;

import quaronia.util.ElementIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.coords.Coords;
import obrolia.coords.CoordsBuilder;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class RegionCurveBuilder extends ResourceFactory {
    public static final String TAG_KEY = "";
    
    public Resource create(Element source) throws Exception {
        throw new Exception(decodeString(""));
    }
    public Document createDoc(Object object) throws Exception {
        throw new Exception(decodeString(""));
    }
    public CurveSegment parseCurve(Element curveElement) throws Exception {
        ElementIterator segments = new ElementIterator(curveElement);
        CoordsBuilder coordsBuilder = new CoordsBuilder();
        Element startElement = expectElement(decodeString(""), segments);
        Coords start = coordsBuilder.restore(startElement);
        Element controlElement = expectElement(decodeString(""), segments);
        Coords control = coordsBuilder.restore(controlElement);
        Element endElement = expectElement(decodeString(""), segments);
        Coords end = coordsBuilder.restore(endElement);
        // The constructor takes end before control, unlike the XML order, so swapping these
        // arguments would bend the curve through the wrong point.
        return new CurveSegment(start, end, control);
    }
    public Element writeCurve(CurveSegment segment, Document doc) throws Exception {
        CoordsBuilder cb = new CoordsBuilder();
        Element curveElement = doc.createElement(decodeString(""));
        Element startElement = cb.createElement(segment.start, doc);
        Element controlElement = cb.createElement(segment.control, doc);
        Element endElement = cb.createElement(segment.end, doc);
        // Children are appended start, control, end to match the order parseCurve consumes them;
        // reordering these appends would break reloading.
        curveElement.appendChild(startElement);
        curveElement.appendChild(controlElement);
        curveElement.appendChild(endElement);
        return curveElement;
    }
    // Undoes the rotating XOR mask applied to string literals.
    private static String decodeString(String text) {
        final char[] chars = text.toCharArray();
        final int n = chars.length;
        int i = 0;
        // Empty input returns at once. A single character skips the bound check and is XORed in
        // the inner loop before returning.
        int condition = (n == 1) ? 0 : 1;
        while (true) {
            if (condition != 0) {
                if (i >= n) {
                    return new String(chars);
                }
                condition = 0;
                continue;
            }
            char[] array = chars;
            int index = i;
            while (true) {
                final char c = array[index];
                char esi;
                // The key depends on i % 5, so for a ten-character string positions 0 and 5 share
                // a key, as do 4 and 9.
                switch (i % 5) {
                    case 0:
                        esi = 'R';
                        break;
                    case 1:
                        esi = '*';
                        break;
                    case 2:
                        esi = '1';
                        break;
                    case 3:
                        esi = '\\';
                        break;
                    default:
                        esi = '\u0017';
                        break;
                }
                array[index] = (char)(c ^ esi);
                ++i;
                if (n != 0) {
                    condition = 1;
                    break;
                }
                array = chars;
                index = n;
            }
        }
    }
}
