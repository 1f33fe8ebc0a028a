/*
 * Resource factory whose only working method rebuilds a Position from a DOM element, while create
 * and createDoc always throw. restorePosition reads child elements in a fixed order: first an
 * azimuth text element, then a location element whose own children hold x and then y as text. It
 * returns a Position with a CoordsDouble location.
 */
package obrolia.coords;

import quaronia.util.ElementIterator;

import org.w3c.dom.Element;

import obrolia.resource.ResourceFactory;
import obrolia.resource.Resource;

public class PositionBuilder extends ResourceFactory {

    public static final String TAG_LOCATION = "";
    public static final String TAG_X = "";
    public static final String TAG_Y = "";
    public static final String TAG_AZIMUTH = "";

    /**
     * Not implemented.
     */
    public Resource create(org.w3c.dom.Element resDef) throws Exception {
        throw new Exception(unscramble(""));
    }

    public org.w3c.dom.Document createDoc(Object info) throws Exception {
        throw new Exception(unscramble(""));
    }

    public IPosition restorePosition(Element posDef) throws Exception
    {
		ElementIterator posChildIt = new ElementIterator(posDef);
		// The iterator is consumed in order, so the azimuth must come before the location element.
		// Non-numeric text makes parseDouble throw NumberFormatException.
		double az = Double.parseDouble(readTextElement(unscramble(""), posChildIt));

        Element locationDef = expectElement(unscramble(""), posChildIt);
        ElementIterator locChildIt = new ElementIterator(locationDef);
		double x = Double.parseDouble(readTextElement("", locChildIt));
		double y = Double.parseDouble(readTextElement("", locChildIt));
        return new Position(new CoordsDouble(x, y), az);
    }

    /**
     * Reverses the XOR scrambling of a string constant.
     */
    private static String unscramble(String s) {
        // Uses the same XOR-by-index-mod-5 scheme as the other coordinate classes, with this
        // class's own five keys.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 99;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
