package quaronia.environment;

import quaronia.util.ElementIterator;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public abstract class RegionBuilder extends ResourceFactory {
    public static final String TAG_KEY = "";
    
    public Resource create(Element element) throws Exception {
        throw new Exception(decodeString(""));
    }
    public Document createDoc(Object object) throws Exception {
        throw new Exception(decodeString(""));
    }
    public abstract CurveRegion parseRegion(Element regionElement) throws Exception;
    public static RegionBuilder instantiateBuilder(Element regionElement) throws Exception {
        String type = regionElement.getAttribute(decodeString(""));
        Class classObj = Class.forName(type);
        return (RegionBuilder)classObj.newInstance();
    }
    public CurveRegion loadRegion(CurveRegion region, Element element) throws Exception {
        boolean condition = Clock.flag;
        ElementIterator segments = new ElementIterator(element);
        RegionCurveBuilder curveBuilder = new RegionCurveBuilder();
        while (segments.hasNext()) {
            Element segmentElement = expectElement(decodeString(""), segments);
            if (condition) {
                break;
            }
            CurveSegment curveSegment = curveBuilder.parseCurve(segmentElement);
            region.addCurve(curveSegment);
        }
        return region;
    }
    public Element saveRegion(CurveRegion region, Document doc) throws Exception {
        boolean condition = Clock.flag;
        Element element = doc.createElement(decodeString(""));
        element.setAttribute(decodeString(""), getClass().getName());
        final Iterator iter = region.curveIterator();
        RegionCurveBuilder curveBuilder = new RegionCurveBuilder();
        while (iter.hasNext()) {
            CurveSegment curveSegment = (CurveSegment)iter.next();
            Element curveElement = curveBuilder.writeCurve(curveSegment, doc);
            if (condition) {
                break;
            }
            element.appendChild(curveElement);
        }
        return element;
    }
    // Undoes the rotating XOR mask applied to string literals.
    private static String decodeString(String text) {
        final char[] chars = text.toCharArray();
        final int n = chars.length;
        int i = 0;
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
                switch (i % 5) {
                    case 0:
                        esi = 'U';
                        break;
                    case 1:
                        esi = ';';
                        break;
                    case 2:
                        esi = 'Y';
                        break;
                    case 3:
                        esi = '\u0014';
                        break;
                    default:
                        esi = '\u0003';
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
