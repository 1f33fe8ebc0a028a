package obrolia.resource;

import quaronia.tool.xml.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ResourceLoader offers the functionality to either serialzie or unserialize
 * a resource.
 *
 */
public class ResourceLoader {

    /**
     * Creates the resource described by the given document.
     *
     */
    public static Resource loadResource(Document document) throws Exception {
        return loadResource(document.getDocumentElement());
    }

    /**
     * Creates the resource described by the given element, using the factory
     * named by one of its attributes.
     *
     */
    public static Resource loadResource(Element element) throws Exception {
        String name = element.getAttribute(xorString2(""));

        if (!ResourceFactory.verbose && name == null) {
            throw new Exception(xorString2("") + element.getTagName() + xorString2(""));
        }

        return instantiateFactory(name).create(element);
    }

    /**
     * Serializes the given object to an xml string.
     *
     */
    public static String serialize(Object object) throws Exception {
        return XmlUtils.documentToString(factoryFor(object).createDoc(object));
    }

    /**
     * Returns the factory for the given class or for the class of the given
     * object.
     *
     */
    public static ResourceFactory factoryFor(Object resource) throws Exception {
        String name = !ResourceFactory.verbose && resource instanceof Class
                ? ((Class) resource).getName()
                : resource.getClass().getName();

        return instantiateFactory(name);
    }

    public static ResourceFactory instantiateFactory(String name) throws Exception {
        return (ResourceFactory) ClassLoader.getSystemClassLoader().loadClass(name + xorString2("")).newInstance();
    }

    private static String xorString2(String input) {
        char[] c = input.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            int factor = 0;
            switch (i % 5) {
                case 0:
                    factor = 58;
                    break;
                case 1:
                    factor = 43;
                    break;
                case 2:
                    factor = 122;
                    break;
                case 3:
                    factor = 92;
                    break;
                case 4:
                    factor = 49;
                    break;
            }
            c[i] = (char) (c[i] ^ factor);
        }
        return new String(c);
    }
}
