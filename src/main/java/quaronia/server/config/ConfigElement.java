/*
 * Holds one XML element with an integer attribute and three string attributes, and converts it to
 * and from XML through the javax.xml.bind marshalling framework. The integer has a separate
 * presence flag because an int cannot be null, while the strings count as absent when null.
 * setValue and clearValue always call invalidate(), the string setters only when given null, and
 * validateThis rejects any absent attribute. The static readFrom methods build a Dispatcher that
 * maps element names to three lazily loaded classes and pass it the scanner, with every name
 * produced by decode.
 */
package quaronia.server.config;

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

public class ConfigElement extends MarshallableObject implements Element {

    /**
     * value means something only while present is true; clearValue keeps the old number and just
     * drops the flag.
     */
    private int value;
    private boolean present;
    private String label;
    private String description;
    private String code;

    public int getValue() {
        // Reading an unset value throws NoValueException instead of returning the stale number or
        // the default 0.
        if (present == false) {
            throw new NoValueException(decode(""));
        }
        return value;
    }

    public void setValue(int newValue) {
        this.value = newValue;
        this.present = true;
        invalidate();
    }

    public boolean getPresent() {
        return present;
    }

    public void clearValue() {
        present = false;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
        // A non-null label triggers no invalidate(); only setting it back to null does, and the
        // same holds for description and code.
        if (newLabel == null) {
            invalidate();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        this.description = newDescription;
        if (newDescription == null) {
            invalidate();
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String newCode) {
        this.code = newCode;
        if (newCode == null) {
            invalidate();
        }
    }

    public void validateThis()
            throws LocalValidationException {
        // Checks run in the order value, label, description, code, so only the first absent
        // attribute in that order is reported.
        if (present == false) {
            throw new MissingAttributeException(decode(""));
        }
        if (label == null) {
            throw new MissingAttributeException(decode(""));
        }
        if (description == null) {
            throw new MissingAttributeException(decode(""));
        }
        if (code == null) {
            throw new MissingAttributeException(decode(""));
        }
    }

    /**
     * Has nothing to check, since every field is an attribute already covered by validateThis.
     */
    public void validate(Validator v)
            throws StructureValidationException {
    }

    public void marshal(Marshaller m)
            throws IOException {
        XMLWriter w = m.writer();
        w.start(decode(""));
        // getValue() throws NoValueException when no value is set, so marshal needs a complete
        // object, which validateThis confirms.
        w.attribute(decode(""), Integer.toString(getValue()));
        w.attribute(decode(""), label.toString());
        w.attribute(decode(""), description.toString());
        w.attribute(decode(""), code.toString());
        w.end(decode(""));
    }

    public void unmarshal(Unmarshaller u)
            throws UnmarshalException {
        XMLScanner xs = u.scanner();
        u.validator();
        // Reads the opening tag, then takes attributes one at a time until none remain.
        xs.takeStart(decode(""));
        while (xs.atAttribute()) {
            String $attrName = xs.takeAttributeName();
            if ($attrName.equals(decode(""))) {
                // Duplicate detection relies on the field still being unset, so unmarshal expects
                // a fresh instance; a value set beforehand is reported as a duplicate.
                if (present) {
                    throw new DuplicateAttributeException($attrName);
                }
                try {
                    // Any parse failure, such as non-numeric text or a number outside the int
                    // range, is wrapped in ConversionException with the attribute name; present is
                    // set only after parsing succeeds.
                    value = Integer.parseInt(xs.takeAttributeValue());
                    present = true;
                } catch (Exception $ex) {
                    throw new ConversionException($attrName, $ex);
                }
                continue;
            }
            if ($attrName.equals(decode(""))) {
                if (label != null) {
                    throw new DuplicateAttributeException($attrName);
                }
                label = xs.takeAttributeValue();
                continue;
            }
            if ($attrName.equals(decode(""))) {
                if (description != null) {
                    throw new DuplicateAttributeException($attrName);
                }
                description = xs.takeAttributeValue();
                continue;
            }
            if ($attrName.equals(decode(""))) {
                if (code != null) {
                    throw new DuplicateAttributeException($attrName);
                }
                code = xs.takeAttributeValue();
                continue;
            }
            // A name matching none of the four expected attributes ends the read.
            throw new InvalidAttributeException($attrName);
        }
        // No child content is read; the closing tag must follow the attributes directly.
        xs.takeEnd(decode(""));
    }

    public static ConfigElement readFrom(InputStream in)
            throws UnmarshalException {
        // Opens a scanner on the stream and delegates, so all three overloads end in the
        // Dispatcher form.
        return readFrom(XMLScanner.open(in));
    }

    public static ConfigElement readFrom(XMLScanner xs)
            throws UnmarshalException {
        return readFrom(xs, createDispatcher());
    }

    public static ConfigElement readFrom(XMLScanner xs, Dispatcher d)
            throws UnmarshalException {
        // The expected class is loaded on first use and cached in cachedClassOne, which
        // createDispatcher also fills, so whichever runs first does the load.
        return (ConfigElement) d.unmarshal(xs, (cachedClassOne == null) ? cachedClassOne = load(decode("")) : cachedClassOne);
    }

    static Class cachedClassOne;

    public boolean equals(Object o1) {
        ConfigElement o = this;
        if (o == o1) {
            return true;
        }
        if (!(o1 instanceof ConfigElement)) {
            return false;
        }
        o = (ConfigElement) o1;
        // value is compared only when both sides have it set; presence must match either way.
        if (present) {
            if (o.present == false) {
                return false;
            }
            if (value != o.value) {
                return false;
            }
        } else if (o.present) {
            return false;
        }
        // Each string field is equal when both are null or both are non-null and equals() agrees.
        if (label != null) {
            if (o.label == null) {
                return false;
            }
            if (!label.equals(o.label)) {
                return false;
            }
        } else if (o.label != null) {
            return false;
        }
        if (description != null) {
            if (o.description == null) {
                return false;
            }
            if (!description.equals(o.description)) {
                return false;
            }
        } else if (o.description != null) {
            return false;
        }
        if (code != null) {
            if (o.code == null) {
                return false;
            }
            if (!code.equals(o.code)) {
                return false;
            }
        } else if (o.code != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in order, e.g. value 2 with all strings null gives 2, then 254, 32258,
        // 4096766; larger inputs wrap around as int arithmetic.
        int h = 0;
        h = 31 * h + value;
        h = 127 * h
            + (label == null ? 0 : label.hashCode());
        h = 127 * h
            + (description == null ? 0 : description.hashCode());
        h = 127 * h
            + (code == null ? 0 : code.hashCode());
        return h;
    }

    public String toString() {
        // Starts from a prefix, appends each set field after its own prefix, then a suffix; unset
        // fields are left out entirely.
        StringBuffer sb = new StringBuffer(decode(""));
        if (present) {
            sb.append(decode(""));
            sb.append(Integer.toString(value));
        }
        if (label != null) {
            sb.append(decode(""));
            sb.append(label.toString());
        }
        if (description != null) {
            sb.append(decode(""));
            sb.append(description.toString());
        }
        if (code != null) {
            sb.append(decode(""));
            sb.append(code.toString());
        }
        sb.append(decode(""));
        return sb.toString();
    }

    public static Dispatcher createDispatcher() {
        Dispatcher d = new Dispatcher();
        // Registers three element names, each with its class loaded once and cached in a static
        // field, then freezes the name map, so all registrations happen here.
        d.register(decode(""),
                   (cachedClassOne == null) ? cachedClassOne = load(decode("")) : cachedClassOne);
        d.register(decode(""),
                   (cachedClassTwo == null) ? cachedClassTwo = load(decode("")) : cachedClassTwo);
        d.register(decode(""),
                   (cachedClassThree == null) ? cachedClassThree = load(decode("")) : cachedClassThree);
        d.freezeElementNameMap();
        return d;
    }

    static Class cachedClassTwo;
    static Class cachedClassThree;
    static Class load(String name) {
        try {
            // A failed lookup is rethrown as NoClassDefFoundError with the ClassNotFoundException
            // as cause, an Error that callers need not declare.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    // XOR with a repeating five-character key
    private static String decode(String s) {
        // toCharArray gives a copy, so s is left unchanged; XOR with the same key twice restores a
        // char, so decode is its own inverse.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            // The key repeats every five positions, e.g. index 7 gives 7 % 5 = 2 and key 7.
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 113;
                    break;
            }
            // XOR of a char with a key below 128 stays within char range, so the cast loses
            // nothing.
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
