/*
 * Holds a window's width, height, optional position, title and label, and converts them to and
 * from one XML element using the javax.xml.bind marshalling classes. Each int value is paired with
 * a boolean flag so that an unset value is told apart from a stored zero, while the two strings
 * use null for unset. Reading runs readFromStream, then readFromScanner, then readWithDispatcher,
 * which passes the scanner and a cached Class to a dispatcher; unmarshal then fills the fields
 * attribute by attribute. Writing goes through marshal, which needs the values that validateThis
 * requires. equals, hashCode and toString consider only values that are set.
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

public class WindowSettings
    extends MarshallableObject
    implements Element
{
    
    /**
     * An int cannot be null, so each int field has a companion Set flag; clearing a value only
     * drops the flag and leaves the old number in place, and every reader checks the flag first.
     */
    private int width;
    private boolean widthSet;
    private int height;
    private boolean heightSet;
    private int posX;
    private boolean posXSet;
    private int posY;
    private boolean posYSet;
    /**
     * Title and label have no flag; null means absent, and validateThis rejects either one being
     * null.
     */
    private String title;
    private String label;
    
    /**
     * Throws instead of returning the default 0, so a caller cannot mistake an unset width for a
     * real zero; call hasWidth first to avoid the exception.
     */
    public int getWidth()
        throws NoValueException
    {
        if ((!widthSet))
            throw new NoValueException("");
        return width;
    }
    
    /**
     * Any int is accepted here, including zero and negatives; nothing checks the range.
     */
    public void setWidth(int width)
    {
        this.width = width;
        widthSet = true;
        invalidate();
    }
    
    public boolean hasWidth()
    {
        return widthSet;
    }
    
    /**
     * The stored number is kept, but with the flag cleared it is ignored by equals, hashCode,
     * toString, marshal and the getter.
     */
    public void clearWidth()
    {
        widthSet = false;
        invalidate();
    }
    
    public int getHeight()
        throws NoValueException
    {
        if ((!heightSet))
            throw new NoValueException("");
        return height;
    }
    
    public void setHeight(int height)
    {
        this.height = height;
        heightSet = true;
        invalidate();
    }
    
    public boolean hasHeight()
    {
        return heightSet;
    }
    
    public void clearHeight()
    {
        heightSet = false;
        invalidate();
    }
    
    /**
     * Same pattern as getWidth: NoValueException while posX is unset.
     */
    public int getPosX()
        throws NoValueException
    {
        if ((!posXSet))
            throw new NoValueException(decryptString(""));
        return posX;
    }
    
    public void setPosX(int posX)
    {
        this.posX = posX;
        posXSet = true;
        invalidate();
    }
    
    public boolean hasPosX()
    {
        return posXSet;
    }
    
    public void clearPosX()
    {
        posXSet = false;
        invalidate();
    }
    
    /**
     * Same pattern as getWidth: NoValueException while posY is unset.
     */
    public int getPosY()
        throws NoValueException
    {
        if ((!posYSet))
            throw new NoValueException(decryptString(""));
        return posY;
    }
    
    public void setPosY(int posY)
    {
        this.posY = posY;
        posYSet = true;
        invalidate();
    }
    
    public boolean hasPosY()
    {
        return posYSet;
    }
    
    public void clearPosY()
    {
        posYSet = false;
        invalidate();
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
        if((null == title))
            invalidate();
    }
    
    public String getLabel()
    {
        return label;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
        if((null == label))
            invalidate();
    }
    
    /**
     * Check state consistency locally.
     */
    public void validateThis()
        throws LocalValidationException
    {
        // Checks run in a fixed order, so only the first missing value is reported: width, then
        // height, then title, then label. posX and posY are optional and never checked.
        if ((!widthSet))
            throw new MissingAttributeException("");
        if ((!heightSet))
            throw new MissingAttributeException("");
        if ((null == title))
            throw new MissingAttributeException(decryptString(""));
        if ((null == label))
            throw new MissingAttributeException(decryptString(""));
    }
    
    /**
     * Check state consistency, recursively.
     */
    public void validate(Validator v)
        throws StructureValidationException
    {
    }
    
    /**
     * Emit XML data.
     */
    public void marshal(Marshaller m)
        throws IOException
    {
        // Width and height are read through their getters, which throw NoValueException if unset.
        // title and label are dereferenced directly, so they must be non-null. Run validateThis
        // first to meet both conditions.
        XMLWriter w = m.writer();
        w.start(decryptString(""));
        w.attribute("", Integer.toString(getWidth()));
        w.attribute("", Integer.toString(getHeight()));
        // Optional position attributes are written only when set, so an unset position leaves no
        // attribute behind rather than writing 0.
        if (hasPosX())
            w.attribute(decryptString(""), Integer.toString(getPosX()));
        if (hasPosY())
            w.attribute(decryptString(""), Integer.toString(getPosY()));
        w.attribute(decryptString(""), title.toString());
        w.attribute(decryptString(""), label.toString());
        w.end(decryptString(""));
    }
    
    /**
     * Read XML data.
     */
    public void unmarshal(Unmarshaller u)
        throws UnmarshalException
    {
        XMLScanner scanner = u.scanner();
        u.validator();
        scanner.takeStart(decryptString(""));
        // Attributes may come in any order. Each branch reads one value and uses continue to go on
        // to the next attribute. A name that matches no branch ends the read with
        // InvalidAttributeException.
        while ((scanner.atAttribute())) {
            String attrName = scanner.takeAttributeName();
            if (attrName.equals(""))
            {
                // Duplicates are detected from the Set flag or a non-null string, so a value
                // already present on this object also counts as a repeat.
                if (widthSet)
                    throw new DuplicateAttributeException(attrName);
                try {
                    // Integer.parseInt takes only whole decimal text: "42" gives 42, while "4.5",
                    // "" or a value beyond the int range throws. Any such failure is rethrown as
                    // ConversionException naming the attribute.
                    width = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(attrName, x);
                }
                widthSet = true;
                continue;
            }
            if (attrName.equals(""))
            {
                if (heightSet)
                    throw new DuplicateAttributeException(attrName);
                try {
                    height = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(attrName, x);
                }
                heightSet = true;
                continue;
            }
            if (attrName.equals(decryptString("")))
            {
                if (posXSet)
                    throw new DuplicateAttributeException(attrName);
                try {
                    posX = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(attrName, x);
                }
                posXSet = true;
                continue;
            }
            if (attrName.equals(decryptString("")))
            {
                if (posYSet)
                    throw new DuplicateAttributeException(attrName);
                try {
                    posY = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(attrName, x);
                }
                posYSet = true;
                continue;
            }
            if (attrName.equals(decryptString("")))
            {
                if (title != null)
                    throw new DuplicateAttributeException(attrName);
                // Strings are stored as read, with no conversion, so an empty value is kept as a
                // non-null title.
                title = scanner.takeAttributeValue();
                continue;
            }
            if (attrName.equals(decryptString("")))
            {
                if (label != null)
                    throw new DuplicateAttributeException(attrName);
                label = scanner.takeAttributeValue();
                continue;
            }
            throw new InvalidAttributeException(attrName);
        }
        scanner.takeEnd(decryptString(""));
    }
    
    public static WindowSettings readFromStream(InputStream inputstream)
        throws UnmarshalException
    {
        // Wraps the raw stream in an XMLScanner and continues with the default dispatcher through
        // readFromScanner.
        return readFromScanner(XMLScanner.open(inputstream));
    }
    
    public static WindowSettings readFromScanner(XMLScanner scanner)
        throws UnmarshalException
    {
        return readWithDispatcher(scanner, (defaultDispatcher()));
    }
    
    public static WindowSettings readWithDispatcher(XMLScanner scanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        // The Class handed to the dispatcher is loaded by name on the first call and kept in the
        // static contextClass, so later reads skip the Class.forName lookup.
        Class cl1 = contextClass;
        if ((null == cl1)) {
            cl1 = loadClass(decryptString(""));
            contextClass = cl1;
        } else {
            cl1= contextClass;
        }
        // The cast assumes the dispatcher returns a WindowSettings for this class; any other type
        // fails with ClassCastException.
        return ((WindowSettings) dispatcher.unmarshal(scanner, cl1));
    }
    
    /**
     * Compares attribute values.
     */
    public boolean equals(Object o1) {
        if ((this == o1))
          {
            return true;
        }
        if ((!(o1 instanceof WindowSettings)))
          {
            return false;
        }
        WindowSettings ret2 = ((WindowSettings) o1);
        // For each int pair, both flags must agree. The numbers are compared only when both are
        // set, so stale values left behind by a clear do not affect the result.
        if (widthSet) {
            if (!ret2 .widthSet) {
                return false;
            }
            if (width != ret2 .width) {
                return false;
            }
        } else {
            if (ret2 .widthSet) {
                return false;
            }
        }
        if (heightSet) {
            if (!ret2 .heightSet) {
                return false;
            }
            if (height != ret2 .height) {
                return false;
            }
        } else {
            if (ret2 .heightSet) {
                return false;
            }
        }
        if (posXSet) {
            if (!ret2 .posXSet) {
                return false;
            }
            if (posX != ret2 .posX) {
                return false;
            }
        } else {
            if (ret2 .posXSet) {
                return false;
            }
        }
        if (posYSet) {
            if (!ret2 .posYSet) {
                return false;
            }
            if (posY != ret2 .posY) {
                return false;
            }
        } else {
            if (ret2 .posYSet) {
                return false;
            }
        }
        // Strings are compared by content with String.equals, and two nulls count as equal.
        if (title != null) {
            if (ret2 .title == null) {
                return false;
            }
            if (!title.equals(ret2 .title)) {
                return false;
            }
        } else {
            if (ret2 .title != null) {
                return false;
            }
        }
        if (label != null) {
            if (ret2 .label == null) {
                return false;
            }
            if (!label.equals(ret2 .label)) {
                return false;
            }
        } else {
            if (ret2 .label != null) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Pick a hash code.
     */
    public int hashCode() {
        // Unset ints add 0, which matches equals ignoring stale values. Example with width 2,
        // height 3 and nothing else set: 0+2=2, then 62+3=65, then 2015, then 62465, then
        // 62465*127=7933055, then *127=1007497985. Larger inputs overflow int silently, which is
        // allowed for a hash.
        int x0 = 0;
        x0 = (31 * x0);
        x0 += widthSet ? width : 0;
        x0 = (31 * x0);
        x0 += heightSet ? height : 0;
        x0 = (31 * x0);
        x0 += posXSet ? posX : 0;
        x0 = (31 * x0);
        x0 += posYSet ? posY : 0;
        x0 = 127 * x0;
        x0 += ((title == null) ? 0 : title.hashCode());
        x0 = 127 * x0;
        x0 += ((label == null) ? 0 : label.hashCode());
        return x0;
    }
    
    /**
     * Generate a textual representation.
     */
    public String toString() {
        // Only set ints and non-null strings are appended, each after its own fixed lead-in text,
        // and the whole result is closed with a fixed suffix.
        StringBuffer buf = new StringBuffer(decryptString(""));
        if (widthSet) {
            buf.append(decryptString(""));
            buf.append(Integer.toString(width));
        }
        if (heightSet) {
            buf.append(decryptString(""));
            buf.append(Integer.toString(height));
        }
        if (posXSet) {
            buf.append(decryptString(""));
            buf.append(Integer.toString(posX));
        }
        if (posYSet) {
            buf.append(decryptString(""));
            buf.append(Integer.toString(posY));
        }
        if (title != null) {
            buf.append(decryptString(""));
            buf.append(title.toString());
        }
        if (label != null) {
            buf.append(decryptString(""));
            buf.append(label.toString());
        }
        buf.append(decryptString(""));
        return buf.toString();
    }
    
    static Class contextClass;
    
    /**
     * Delegates to ConfigEntry.createDispatcher(); readFromScanner uses it when no dispatcher is
     * given.
     */
    public static Dispatcher defaultDispatcher() {
        return ConfigEntry.createDispatcher();
    }
    
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // ClassNotFoundException is checked, so it is wrapped in the unchecked
            // NoClassDefFoundError with the original kept as its cause, and callers do not need to
            // declare it.
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(ex));
        }
    }
    
    // XORs every character with a repeating five-value key.
    private static String decryptString(String encrypted)
    {
        // The key slot is chosen by the position mod 5, so index 7 uses the same value as index 2.
        // XOR undoes itself, so running the output through this method again returns the input,
        // and an empty input returns an empty string.
        char[] chars = encrypted.toCharArray();
        int i = 0;
        while ((i<chars.length)) {
            switch ((i%5)) {
                case  0 :
                    chars[i]^=67;
                    break;
                case  1 :
                    chars[i]^=13;
                    break;
                case  2 :
                    chars[i]^=45;
                    break;
                case  3 :
                    chars[i]^=56;
                    break;
                default :
                    chars[i]^=23;
                    break;
            }
            i ++;
        }
        return new String(chars);
    }
    
    
}
