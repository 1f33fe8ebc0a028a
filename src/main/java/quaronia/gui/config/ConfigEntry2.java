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

/**
 * XML binding for an element carrying X, Y and label attributes.
 *
 */
public class ConfigEntry2 extends MarshallableObject implements Element {

    private int _X;

    private int _Y;

    private String _Label;
    static java.lang.Class jibx_class;

    /**
    * Get X value.
    *
    * @return x The X value.
    * @throws NoValueException if value not set on binding object
    */
    public int getFirstValue() {
        if (!hasFirstValue()) {
            throw new NoValueException(decode(""));
        }
        return _X;
    }

    /**
    * Test if X has been set.
    *
    * @return <code>true</code> if set, <code>false</code> if not
    */
    public boolean hasFirstValue() {
        return _HasX;
    }

    /**
    * Mark X as not set. This also makes it be undefined again.
    */
    public void clearFirstValue() {
        _HasX = false;
        invalidate();

    }

    /**
    * Set X value.
    *
    * @param firstValue The X to set.
    */
    public void setFirstValue(int firstValue) {
        _X = firstValue;
        _HasX = true;
        invalidate();
    }
    private boolean _HasX;

    /**
    * Get Y value.
    *
    * @return y The Y value.
    * @throws NoValueException if value not set on binding object
    */
    public int getSecondValue() {
        if (!hasSecondValue()) {
            throw new NoValueException(decode(""));
        }
        return _Y;
    }

    /**
    * Test if Y has been set.
    *
    * @return <code>true</code> if set, <code>false</code> if not
    */
    public boolean hasSecondValue() {
        return _HasY;
    }

    /**
    * Mark Y as not set. This also makes it be undefined again.
    */
    public void clearSecondValue() {
        _HasY = false;
        invalidate();

    }

    /**
    * Set Y value.
    *
    * @param secondValue The Y to set.
    */
    public void setSecondValue(int secondValue) {
        _Y = secondValue;
        _HasY = true;
        invalidate();
    }
    private boolean _HasY;

    /**
    * Get Label value.
    *
    * @return LABEL The Label value.
    */
    public String getLabel() {
        return _Label;
    }

    /**
    * Set Label value. The object is only invalidated when the label is cleared.
    *
    * @param label The Label to set.
    */
    public void setLabel(String label) {
        _Label = label;
        if (label == null) {
            invalidate();
        }
    }

    /**
    * Validate object. This checks that all required attributes have been set.
    *
    * @throws javax.xml.bind.LocalValidationException if a required attribute is missing
    */
    public void validateThis() throws LocalValidationException {
        if (!_HasX) {
            throw new MissingAttributeException(decode(""));
        }
        if (!_HasY) {
            throw new MissingAttributeException(decode(""));
        }
        if (_Label == null) {
            throw new MissingAttributeException(decode(""));
        }
    }

    /**
    * Validate object with structure validation. This element has no child components, so nothing is checked.
    *
    * @param vctx The running validation context
    * @throws javax.xml.bind.StructureValidationException if content failure in this object or its children
    */
    public void validate(Validator vctx) throws StructureValidationException {
    }

    /**
    * Marshal object to output stream as an XML element.
    *
    * @param ctx The marshalling context
    * @throws IOException on error writing to output stream
    */
    public void marshal(Marshaller ctx) throws IOException {
        XMLWriter mwrit = ctx.writer();
        mwrit.start(decode(""));
        mwrit.attribute(decode(""), Integer.toString(getFirstValue()));
        mwrit.attribute(decode(""), Integer.toString(getSecondValue()));
        mwrit.attribute(decode(""), _Label.toString());

        mwrit.end(decode(""));
    }

    /**
    * Unmarshal XML data from input stream.
    *
    * @param ctx The unmarshalling context
    * @throws UnmarshalException on error in unmarshalling
    */
    public void unmarshal(Unmarshaller ctx) throws UnmarshalException {
        XMLScanner mscan = ctx.scanner();

        // verify correct prefix/URI/element name
        ctx.validator();
        mscan.takeStart(decode(""));

        // take attributes from scanner
        String maname;
        while (mscan.atAttribute()) {
            maname = mscan.takeAttributeName();
            if (maname.equals(decode(""))) {
                if (_HasX) {
                    throw new DuplicateAttributeException(maname);
                }
                try {
                    _X = Integer.parseInt(mscan.takeAttributeValue());
                } catch (Exception exception) {
                    throw new ConversionException(maname, exception);
                }
                _HasX = true;
            } else if (maname.equals(decode(""))) {
                if (_HasY) {
                    throw new DuplicateAttributeException(maname);
                }
                try {
                    _Y = Integer.parseInt(mscan.takeAttributeValue());
                } catch (Exception exception) {
                    throw new ConversionException(maname, exception);
                }
                _HasY = true;
            } else if (maname.equals(decode(""))) {
                if (_Label != null) {
                    throw new DuplicateAttributeException(maname);
                }
                _Label = mscan.takeAttributeValue();
            } else {
                throw new InvalidAttributeException(maname);
            }
        }

        // verify end of element reached and take end tag
        mscan.takeEnd(decode(""));
    }

    /**
    * Unmarshal object from input stream.
    *
    * @param istr The input stream
    * @throws UnmarshalException on error in unmarshalling
    */
    public static ConfigEntry2 parseFromStream(InputStream istr) throws UnmarshalException {
        // default implementation just uses XML scanner on stream
        return parseFromScanner(XMLScanner.open(istr));
    }

    /**
    * Unmarshal object from <code>XMLScanner</code> source.
    *
    * @param scan The XML parsing scanner stream
    * @throws UnmarshalException on error in unmarshalling
    */
    public static ConfigEntry2 parseFromScanner(XMLScanner scan)
        throws UnmarshalException {
        // just forward default implementation to centralized parseWith() method
        return parseWith(scan, defaultDispatcher());
    }

    /**
    * Unmarshal object from <code>XMLScanner</code> source using a specified dispatcher.
    *
    * @param scan The XML parsing scanner stream
    * @param disp The dispatcher to use for unmarshalling
    * @throws UnmarshalException on error in unmarshalling
    */
    public static ConfigEntry2 parseWith(XMLScanner scan, Dispatcher disp)
        throws UnmarshalException {
        // create new object and defer to dispatcher to do the work
        return (ConfigEntry2)disp.unmarshal(scan, jibx_class == null ?
            (jibx_class = loadClass(decode(""))) : jibx_class);
    }

    /**
    * Compare specified object for equality.
    *
    * @param obj The specified object
    * @return <code>true</code> if equal, <code>false</code> if not
    */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ConfigEntry2) {
            ConfigEntry2 other = (ConfigEntry2)obj;
            if (_HasX) {
                if (!other._HasX || _X != other._X) {
                    return false;
                }
            } else {
                if (other._HasX) {
                    return false;
                }
            }
            if (_HasY) {
                if (!other._HasY || _Y != other._Y) {
                    return false;
                }
            } else {
                if (other._HasY) {
                    return false;
                }
            }
            return _Label == null ? other._Label == null : _Label.equals(other._Label);
        }
        return false;
    }

    /**
    * Get hash code for object. This returns a value calculated based on the attribute values.
    *
    * @return hash code for object
    */
    public int hashCode() {
        int result = 0;
        result = result * 31 + _X;
        result = result * 31 + _Y;
        result = result * 127 + (_Label == null ? 0 : _Label.hashCode());
        return result;
    }

    /**
    * Get string representation of object.
    *
    * @return string
    */
    public String toString() {
        StringBuffer buff = new StringBuffer(decode(""));
        if (_HasX) {
            buff.append(decode(""));
            buff.append(Integer.toString(_X));
        }
        if (_HasY) {
            buff.append(decode(""));
            buff.append(Integer.toString(_Y));
        }
        if (_Label != null) {
            buff.append(decode(""));
            buff.append(_Label.toString());
        }
        buff.append(decode(""));
        return buff.toString();
    }

    /**
     * Get the default dispatcher object to be used for unmarshalling.
     *
     * @return dispatcher
     */
    public static Dispatcher defaultDispatcher() {
        // forward to the dispatcher factory
        return ConfigEntry.createDispatcher();
    }

    /**
     * Load class from name (helper method to consolidate exception handling).
     *
     * @param name the fully qualified class name
     * @return named class
     */
    static java.lang.Class loadClass(String name) {
        try {
            return java.lang.Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Decode an obfuscated string constant by XOR with a repeating five-value key.
     *
     * @param encoded the encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
