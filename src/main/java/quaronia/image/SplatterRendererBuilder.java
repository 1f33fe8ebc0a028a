/*
 * Reads a splatter renderer definition from XML: ring size and radius as integers, then a list
 * element whose children each give an image location. Each image gets size 16 and is added
 * together with its flipped copy.
 */
package quaronia.image;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.image.ResourceImage;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class SplatterRendererBuilder extends ResourceFactory
{
    public static final String KEY_1 = "";
    public static final String KEY_2 = "";
    public static final String KEY_3 = "";
    public static final String KEY_4 = "";
    public static final String KEY_5 = "";
    public static final String KEY_6 = "";
    public static final String KEY_7 = "";
    public static final String KEY_8 = "";
    public static final int DEFAULT_SIZE = 16;

public Document createDoc(Object model) throws Exception
{
    return null;
}

/**
 * create starts from a new empty renderer, while populate can also fill one passed in.
 */
public Resource create(Element element) throws Exception
{
    return populate(new SplatterRenderer(), element);
}
public Resource populate(SplatterRenderer renderer, Element element) throws Exception
{
    ElementIterator members = new ElementIterator(element);
    // Children are read in order, so the ring size element must come before radius;
    // Integer.parseInt rejects non-integer text with NumberFormatException.
    renderer.setRingSize(Integer.parseInt(readTextElement(decode(KEY_4), members)));
    // Radius divided by ring size bounds each particle's offset on each axis: radius 20 with ring
    // size 4 keeps x and y within -5 to 5.
    renderer.setRadius(Integer.parseInt(readTextElement(decode(KEY_7), members)));
    Element list = expectElement(decode(KEY_5), members);
    // The iterator is replaced by one over the list's children, so the loop reads only image
    // entries.
    members = new ElementIterator(list);
    while (members.hasNext())
    {
        String location = readTextElement(decode(KEY_3), members);
        ResourceImage image = new ResourceImage(location);
        image.setSize(DEFAULT_SIZE);
        renderer.addImage(image);
    }
    return renderer;
}

    // XOR-decodes a string with a five-value rolling key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0: key = 112; break;
                case 1: key = 7; break;
                case 2: key = 93; break;
                case 3: key = 107; break;
                default: key = 74; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
