/*
 * Copies a DOM attribute map into an array in index order; a null map gives an empty array.
 */
package quaronia.tool.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

public class NamedNodeMapHelper
{
    public static Attr[] toAttrArray(NamedNodeMap map)
    {
        if (map == null) return new Attr[0];

        Attr[] attrs = new Attr[map.getLength()];
        for (int i = 0; i < attrs.length; i++)
            attrs[i] = (Attr) map.item(i);
        return attrs;
    }
}
