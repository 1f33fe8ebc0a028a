/*
 * Holds a display configuration of two integer dimensions and two string values, and reads and
 * writes itself as one XML element with four attributes through the javax.xml.bind marshalling
 * API. Each integer's presence is tracked by a companion flag and each string's presence by null.
 * Setters and clear methods call invalidate so the framework validates again, and validateThis
 * requires all four values. Parsing runs parseStream, then parseScanner, then parseScannerWith,
 * which resolves the class once, caches it, and hands the scanner to the dispatcher from
 * ConfigEntry. equals, hashCode and toString consider only values that are present.
 */
package quaronia.gui.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

@SuppressWarnings("all")
public class DisplayConfig extends MarshallableObject implements Element {
    public int getWidth() {
        // An unset width throws NoValueException instead of returning the stored default of 0, so
        // callers should test isWidthSet first.
        if (!widthSet) throw new NoValueException("");
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        widthSet = true;
        invalidate();
    }

    public boolean isWidthSet() {
        return widthSet;
    }

    public void clearWidth() {
        // Only the flag is reset; the old number stays in the field but is ignored by getWidth,
        // equals, hashCode and toString.
        widthSet = false;
        invalidate();
    }

    private int width;
    private boolean widthSet;
    public int getHeight() {
        if (!heightSet) throw new NoValueException("");
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        heightSet = true;
        invalidate();
    }

    public boolean isHeightSet() {
        return heightSet;
    }

    public void clearHeight() {
        heightSet = false;
        invalidate();
    }

    private int height;
    private boolean heightSet;
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        // Only a null caption triggers invalidate; assigning a non-null value leaves the
        // validation state unchanged.
        if (caption == null) invalidate();
    }

    private String caption;
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (hint == null) invalidate();
    }

    private String hint;

    public void validateThis()
        throws LocalValidationException
    {
        // All four values must be present; the checks run in field order, so the first missing one
        // is the one reported.
        if (!widthSet) throw new MissingAttributeException("");
        if (!heightSet) throw new MissingAttributeException("");
        if (caption == null) throw new MissingAttributeException(decode(""));
        if (hint == null) throw new MissingAttributeException(decode(""));
    }

    public void validate(Validator v)
        throws StructureValidationException
    {
    }


    public void marshal(Marshaller m)
        throws IOException
    {
        // getWidth and getHeight throw if unset, and caption and hint are dereferenced, so all
        // four values must be present first, which validateThis enforces.
        XMLWriter w = m.writer();
        w.start(decode(""));
        w.attribute("", Integer.toString(getWidth()));
        w.attribute("", Integer.toString(getHeight()));
        w.attribute(decode(""), caption.toString());
        w.attribute(decode(""), hint.toString());
        w.end(decode(""));
    }

    public void unmarshal (Unmarshaller u)
        throws UnmarshalException
    {
        XMLScanner s = u.scanner();
        Validator v = u.validator();

        // Reads the start tag, then every attribute, then the end tag; no child content is
        // consumed.
        s.takeStart(decode(""));

        // Read attributes.
        for (;;) {
            if (!s.atAttribute()) break;
            String n = s.takeAttributeName();
            if (n.equals("")) {
                // Duplicates are detected through the flag, so unmarshalling into an object whose
                // width is already set fails even on the first occurrence.
                if (widthSet) throw new DuplicateAttributeException(n);
                try {
                    // A non-numeric value such as "12px" makes parseInt throw, which is wrapped in
                    // ConversionException with the attribute name; widthSet becomes true only
                    // after a successful parse.
                    width = Integer.parseInt(s.takeAttributeValue());
                    widthSet = true;
                } catch (Exception ex) {
                    throw new ConversionException(n, ex);
                }
                continue;
            }
            if (n.equals("")) {
                if (heightSet) throw new DuplicateAttributeException(n);
                try {
                    height = Integer.parseInt(s.takeAttributeValue());
                    heightSet = true;
                } catch (Exception ex) {
                    throw new ConversionException(n, ex);
                }
                continue;
            }
            if (n.equals(decode(""))) {
                // Null means not yet read, so a second occurrence of this attribute is rejected.
                if (caption != null) throw new DuplicateAttributeException(n);
                caption = s.takeAttributeValue();
                continue;
            }
            if (n.equals(decode(""))) {
                if (hint != null) throw new DuplicateAttributeException(n);
                hint = s.takeAttributeValue();
                continue;
            }
            // Any name that matches none of the four branches ends parsing with
            // InvalidAttributeException.
            throw new InvalidAttributeException(n);
        }

        s.takeEnd(decode(""));
    }

    public static DisplayConfig parseStream(InputStream in)
        throws UnmarshalException
    {
        return parseScanner(XMLScanner.open(in));
    }
    public static DisplayConfig parseScanner(XMLScanner s)
        throws UnmarshalException
    {
        return parseScannerWith(s, defaultDispatcher());
    }
    public static DisplayConfig parseScannerWith(XMLScanner s,
                                                  Dispatcher disp)
        throws UnmarshalException
    {
        Class type;
        // The class is loaded by name on the first call and kept in unmarshalClass for later
        // calls.
        if (unmarshalClass == null) {
            type = loadClassByName(decode(""));
            unmarshalClass = type;
        }
        else
            type = unmarshalClass;
        // The dispatcher decides how the scanner's element is turned into an object of the given
        // class; the result is cast back to this type.
        return (DisplayConfig) disp.unmarshal(s, type);
    }
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DisplayConfig)) return false;
        final DisplayConfig other = (DisplayConfig) o;
        // An absent width matches only another absent width, whatever number is stored, so two
        // objects whose widths were set to different values and then cleared are equal.
        if (widthSet) {
            if (!other.widthSet) return false;
            if (width != other.width) return false;
        }
        else {
            if (other.widthSet) return false;
        }
        if (heightSet) {
            if (!other.heightSet) return false;
            if (height != other.height) return false;
        }
        else {
            if (other.heightSet) return false;
        }
        if (caption != null) {
            if (other.caption == null) return false;
            if (!caption.equals(other.caption)) return false;
        }
        else {
            if (other.caption != null) return false;
        }
        if (hint != null) {
            if (other.hint == null) return false;
            if (!hint.equals(other.hint)) return false;
        }
        else {
            if (other.hint != null) return false;
        }
        return true;
    }
    public int hashCode() {
        int hash = 0;
        // Absent values contribute 0, matching equals; for example width 800 and height 600 with
        // no strings give 31*800+600 = 25400, then 25400*127 = 3225800, then 3225800*127 =
        // 409676600.
        hash = 31 * hash + (widthSet ? width : 0);
        hash = 31 * hash + (heightSet ? height : 0);
        hash = 127 * hash + (caption == null ? 0 : caption.hashCode());
        hash = 127 * hash + (hint == null ? 0 : hint.hashCode());
        return hash;
    }
    public String toString() {
        // Each present value is appended after its own decoded label, and absent ones are skipped
        // entirely.
        StringBuffer buf = new StringBuffer(decode(""));
        if (widthSet) {
            buf.append(decode(""));
            buf.append(Integer.toString(width));
        }
        if (heightSet) {
            buf.append(decode(""));
            buf.append(Integer.toString(height));
        }
        if (caption != null) {
            buf.append(decode(""));
            buf.append(caption.toString());
        }
        if (hint != null) {
            buf.append(decode(""));
            buf.append(hint.toString());
        }
        buf.append(decode(""));
        return buf.toString();
    }

    static Class unmarshalClass;

    public static Dispatcher defaultDispatcher() {
        // The dispatcher comes from ConfigEntry.createDispatcher, and parseScanner uses it when no
        // dispatcher is supplied.
        return ConfigEntry.createDispatcher();
    }

    static Class loadClassByName(String name) {
        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with the
        // original as its cause.
        try { return Class.forName(name); }
        catch (ClassNotFoundException ex) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex); }
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String s) {
        // XOR is its own inverse, so applying this method twice returns the input; for example 'A'
        // (65) at index 0 becomes 65 ^ 70 = 7.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends only on the index modulo 5, so index 5 reuses the key of index 0.
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
