/*
 * Builds a smoke trail renderer from an XML element. The inherited animation reading fills the
 * frames and scale first, then a walk over the child elements picks out a second frame set and a
 * speed.
 */
package quaronia.image;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.image.AlphaResourceImage;
import obrolia.resource.Resource;

public class SmokeTrailRendererBuilder extends AnimationRendererBuilder {
    public static final String EMPTY_KEY = "";

    public Resource create(Element element) throws Exception {

        SmokeTrailRenderer rendererImage = new SmokeTrailRenderer();

        // Must run before the alternate frames are built, because that step reads the first frame
        // and the scale that this call sets.
        readInto(rendererImage, element);

        ElementIterator elementIterator = new ElementIterator(element);

        skipUntilTag(decode(EMPTY_KEY), elementIterator);
        elementIterator.next();
        skipUntilTag(decode(EMPTY_KEY), elementIterator);

        // Alternate frames are built as alpha images only when the first ordinary frame is one, so
        // both frame sets match in type.
        rendererImage.setAlternateFrames(buildFrames(expectElement(decode(EMPTY_KEY), elementIterator), rendererImage.getFrames().get(0) instanceof AlphaResourceImage, rendererImage.getScale()));

        skipUntilTag(decode(EMPTY_KEY), elementIterator);
        String textElement = readTextElement(decode(EMPTY_KEY), elementIterator);
        // Double.parseDouble throws NumberFormatException when the text is not a number, which
        // fails the whole build.
        rendererImage.setSpeed(
                Double.parseDouble(
                        textElement
                )
        );
        return rendererImage;
    }

    // XOR-decodes a string with a five-value rolling key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0: key = 90; break;
                case 1: key = 125; break;
                case 2: key = 97; break;
                case 3: key = 33; break;
                default: key = 17; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
