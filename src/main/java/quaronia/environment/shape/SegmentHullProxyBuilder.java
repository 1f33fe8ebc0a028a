/*
 * Loads a SegmentHull through SegmentHullBuilder and then takes its proxy id from an optional
 * integer attribute on the same element; createDoc returns null.
 */
package quaronia.environment.shape;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class SegmentHullProxyBuilder extends ResourceFactory {
    public static final String FLAG_ATTR = "";

    public Resource create(Element e) throws Exception {
        boolean GOTO = ShapeBase.enabled;
        SegmentHull hull = (SegmentHull) new SegmentHullBuilder().create(e);
        boolean hasAttr = hasAttribute(decode(""), e);
        // With ShapeBase.enabled set, the attribute is never read and setProxyId gets 1 or 0
        // depending only on whether it is present. Otherwise a missing attribute returns the hull
        // without calling setProxyId.
        int num = hasAttr ? 1 : 0;
        if (!GOTO) {
            if (!hasAttr) {
                return hull;
            }
            String attr = requireAttribute(decode(""), e);
            // Text such as 7 sets proxy id 7, while non-integer text throws NumberFormatException.
            num = Integer.parseInt(attr);
        }
        hull.setProxyId(num);
        return hull;
    }

    public Document createDoc(Object resource) throws Exception {
        return null;
    }

    // XOR-decodes a string constant with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
