/*
 * Validates the element, marshals it into a memory stream, and returns the output decoded with the
 * platform default charset.
 */
package quaronia.util;

import java.io.ByteArrayOutputStream;

import javax.xml.bind.MarshallableRootElement;

public class XmlMarshaller {
    public static String toXml(MarshallableRootElement e) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        e.validate();
        e.marshal(baos);
        return baos.toString();
    }
}
