/*
 * Turns one XML element into an IonCloudArchetype by walking its children in a fixed order with a
 * single ElementIterator: three numeric text values, then an image, a charge element, a level
 * element and a spark. The image and spark are looked up by key through ResourceManager. Element
 * and attribute names are held encoded and pass through decryptString at each use. Writing an
 * archetype back to XML is refused.
 */
package quaronia.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.image.RenderLayer;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

/**
 * Builds IonCloudArchetype instances.
 */
public class IonCloudArchetypeBuilder extends ProjectileArchetypeBuilder {

    public static final String rateElement = "";

    public static final String minElement = "";

    public static final String maxElement = "";

    public static final String durationElement = "";

    public static final String startElement = "";

    public static final String endElement = "";

    public static final String shapeElement = "";

    /**
     * Constructs an IonCloudArchetypeBuilder.
     */
    public IonCloudArchetypeBuilder() {
    }

    /**
     * Parses an element into an IonCloudArchetype.
     *
     * @param element the element to parse
     * @return a new IonCloudArchetype
     */
    @Override
    public Resource create(Element element) throws Exception {
        IonCloudArchetype arch = new IonCloudArchetype();
        applyBaseAttributes(element, arch);
        // Every read below draws on this one iterator, so the child elements must appear in the
        // order the calls are made.
        ElementIterator itr = new ElementIterator(element);

        // Speed
        arch.setSpeed(Double.parseDouble(readTextElement(decryptString(""), itr)));

        // Lifetime
        arch.setLifetime(Integer.parseInt(readTextElement(decryptString(""), itr)));

        // Duration
        arch.setDuration(Integer.parseInt(readTextElement(decryptString(""), itr)));

        // Image
        arch.setImage((RenderLayer) ResourceManager.getResource(requireAttribute(
                decryptString(""), expectElement(decryptString(""), itr))));

        // Charge limits
        Element charge = expectElement(decryptString(""), itr);
        // The charge range feeds IonCloud.getChargeStep, which is (max - min) / duration per tick;
        // with max 10, min 2 and duration 40, a cloud loses 0.2 charge each tick. Non-numeric text
        // makes parseInt throw a NumberFormatException, which propagates out of create.
        arch.setMaxCharge(Integer.parseInt(requireAttribute(
                            decryptString(""), charge)));
        arch.setMinCharge(Integer.parseInt(requireAttribute(
                            decryptString(""), charge)));

        // Start/end levels
        Element altExt = expectElement(decryptString(""), itr);
        // IonCloud interpolates its radius between these two levels by progress; with start 4 and
        // end 12, halfway through gives 8. The start level also serves as the archetype's scale,
        // used as the initial CircleShape radius.
        arch.setStartLevel(Integer.parseInt(requireAttribute(
                decryptString(""), altExt)));
        arch.setEndLevel(Integer.parseInt(requireAttribute(
                decryptString(""), altExt)));

        // Spark
        arch.setSpark((SparkArchetype) ResourceManager.getResource(
                    requireAttribute(decryptString(""), expectElement(decryptString(""),
                            itr))));

        return arch;
    }

    /**
     * Creating an XML document is not supported.
     *
     * @param object
     *               an instance of this type.
     * @return never returns normally
     */
    @Override
    public Document createDoc(Object object) {
        // This builder only reads, so callers must not expect a Document back.
        throw new UnsupportedOperationException(decryptString(""));
    }

    /** Decodes a string stored with a repeating five-character XOR key. */
    private static String decryptString(String s) {
        // Each character is XORed with the key character at its index mod 5; applying the routine
        // twice restores the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ 'Q');
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ '(');
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ '\'');
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ ' ');
                break;
            default:
                chars[i] = (char) (chars[i] ^ '\24');
                break;
            }
            i++;
        }
        return new String(chars);
    }
}
