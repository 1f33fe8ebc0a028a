/*
 * Holds one GUI configuration element made of four required integer attributes and four string
 * attributes, and converts it to and from XML through the binding framework's scanner and writer.
 * An int cannot be null, so each integer has a companion boolean flag that records whether it
 * holds a value; strings use null to mean absent. validateThis checks the required attributes,
 * marshal writes them out, and unmarshal reads them back while rejecting duplicate and unknown
 * names. The static from* methods build an instance through a dispatcher. Most string constants
 * pass through decode before use.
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

/**
 * Class representing the gui configuration.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GuiSettings extends MarshallableObject implements Element {

    // Each integer field is meaningful only while its flag is true; the clear methods reset just
    // the flag, so the old number stays in the field and is ignored by every method that tests the
    // flag first.
    private int primary;
    private boolean primarySet;
    private int secondary;
    private boolean secondarySet;
    private int tertiary;
    private boolean tertiarySet;
    private int quaternary;
    private boolean quaternarySet;
    // Strings use null for absent: validateThis requires caption and hint but not name or tooltip,
    // and marshal writes name and tooltip only when non-null.
    private String name;
    private String caption;
    private String tooltip;
    private String hint;

    // Cached Class object, filled on first use by fromScannerAndDispatcher so that lookup by name
    // happens only once.
    static Class boundClass;

    /** Returns the <i>primary</i>
     attribute.

     */
    public int getPrimary() {
        // Throws instead of returning the default 0 or a stale value, so callers must check
        // isPrimarySet first when the attribute may be absent.
        if (!this.primarySet) {
            throw new NoValueException("");
        }
        return this.primary;
    }

    /** Sets the <i>primary</i>
     attribute.

     */
    public void setPrimary(int value) {
        this.primary = value;
        // The flag must be true before getPrimary or marshal will accept the value; the inherited
        // invalidate is called after each change to the attribute.
        this.primarySet = true;
        this.invalidate();
    }

    /** Tests if the <i>primary</i>
     attribute is
     set.

     */
    public boolean isPrimarySet() {
        return this.primarySet;
    }

    /** Clears the <i>primary</i>
     attribute.

     */
    public void clearPrimary() {
        // Only the flag changes; primary keeps its previous number, which equals, hashCode and
        // toString skip because they test primarySet.
        this.primarySet = false;
        this.invalidate();
    }

    /** Returns the <i>secondary</i>
     attribute.

     */
    public int getSecondary() {
        // Same contract as getPrimary: an unset secondary throws NoValueException rather than
        // yielding 0.
        if (!this.secondarySet) {
            throw new NoValueException("");
        }
        return this.secondary;
    }

    /** Sets the <i>secondary</i>
     attribute.

     */
    public void setSecondary(int value) {
        this.secondary = value;
        this.secondarySet = true;
        this.invalidate();
    }

    /** Tests if the <i>secondary</i>
     attribute is
     set.

     */
    public boolean isSecondarySet() {
        return this.secondarySet;
    }

    /** Clears the <i>secondary</i>
     attribute.

     */
    public void clearSecondary() {
        // As with clearPrimary, the stored number is left in place and hidden only by the cleared
        // flag.
        this.secondarySet = false;
        this.invalidate();
    }

    /** Returns the <i>tertiary</i>
     attribute.

     */
    public int getTertiary() {
        // Throws while tertiarySet is false, including after clearTertiary.
        if (!this.tertiarySet) {
            throw new NoValueException(decode(""));
        }
        return this.tertiary;
    }

    /** Sets the <i>tertiary</i>
     attribute.

     */
    public void setTertiary(int value) {
        this.tertiary = value;
        this.tertiarySet = true;
        this.invalidate();
    }

    /** Tests if the <i>tertiary</i>
     attribute is
     set.

     */
    public boolean isTertiarySet() {
        return this.tertiarySet;
    }

    /** Clears the <i>tertiary</i>
     attribute.

     */
    public void clearTertiary() {
        this.tertiarySet = false;
        this.invalidate();
    }

    /** Returns the <i>quaternary</i>
     attribute.

     */
    public int getQuaternary() {
        // Throws while quaternarySet is false, so a freshly constructed object throws here until
        // setQuaternary or unmarshal supplies a value.
        if (!this.quaternarySet) {
            throw new NoValueException(decode(""));
        }
        return this.quaternary;
    }

    /** Sets the <i>quaternary</i>
     attribute.

     */
    public void setQuaternary(int value) {
        this.quaternary = value;
        this.quaternarySet = true;
        this.invalidate();
    }

    /** Tests if the <i>quaternary</i>
     attribute is
     set.

     */
    public boolean isQuaternarySet() {
        return this.quaternarySet;
    }

    /** Clears the <i>quaternary</i>
     attribute.

     */
    public void clearQuaternary() {
        this.quaternarySet = false;
        this.invalidate();
    }

    /** Returns the <i>name</i>
     attribute.

     */
    public String getName() {
        return this.name;
    }

    /** Sets the <i>name</i>
     attribute.

     */
    public void setName(String value) {
        this.name = value;
        // only clearing the value invalidates the element
        if (value == null) {
            this.invalidate();
        }
    }

    /** Returns the <i>caption</i>
     attribute.

     */
    public String getCaption() {
        return this.caption;
    }

    /** Sets the <i>caption</i>
     attribute.

     */
    public void setCaption(String value) {
        // Passing null removes this required attribute, after which validateThis fails until a new
        // caption is set.
        this.caption = value;
        if (value == null) {
            this.invalidate();
        }
    }

    /** Returns the <i>tooltip</i>
     attribute.

     */
    public String getTooltip() {
        return this.tooltip;
    }

    /** Sets the <i>tooltip</i>
     attribute.

     */
    public void setTooltip(String value) {
        // Tooltip is optional, so null here simply drops it from marshal and toString output.
        this.tooltip = value;
        if (value == null) {
            this.invalidate();
        }
    }

    /** Returns the <i>hint</i>
     attribute.

     */
    public String getHint() {
        return this.hint;
    }

    /** Sets the <i>hint</i>
     attribute.

     */
    public void setHint(String value) {
        // Hint is required like caption; null clears it and validateThis then reports it as
        // missing.
        this.hint = value;
        if (value == null) {
            this.invalidate();
        }
    }

    /** Validates the content of this class.
     @throws javax.xml.bind.LocalValidationException if this content is invalid
     */
    public void validateThis() throws LocalValidationException {
        // Checks run in field order and stop at the first missing attribute, so each call reports
        // only one missing name even when several are absent.
        if (!this.primarySet) {
            throw new MissingAttributeException("");
        }
        if (!this.secondarySet) {
            throw new MissingAttributeException("");
        }
        if (!this.tertiarySet) {
            throw new MissingAttributeException(decode(""));
        }
        if (!this.quaternarySet) {
            throw new MissingAttributeException(decode(""));
        }
        if (this.caption == null) {
            throw new MissingAttributeException(decode(""));
        }
        if (this.hint == null) {
            throw new MissingAttributeException(decode(""));
        }
    }

    /** Validates the children of this class; this element has none.
     */
    public void validate(Validator v) throws StructureValidationException {
    }

    /** Serializes this element by writing an XML document
     to the specified marshaller's output.
     @throws java.io.IOException if an I/O error occurred
     */
    public void marshal(Marshaller m) throws IOException {
        // Writes a single element with attributes and no content. The integer getters throw
        // NoValueException for an unset number, so validateThis should succeed before marshalling;
        // optional strings are skipped when null.
        XMLWriter writer = m.writer();
        writer.start(decode(""));
        writer.attribute("", Integer.toString(this.getPrimary()));
        writer.attribute("", Integer.toString(this.getSecondary()));
        writer.attribute(decode(""), Integer.toString(this.getTertiary()));
        writer.attribute(decode(""), Integer.toString(this.getQuaternary()));
        if (this.name != null) {
            writer.attribute(decode(""), this.name.toString());
        }
        writer.attribute(decode(""), this.caption.toString());
        if (this.tooltip != null) {
            writer.attribute(decode(""), this.tooltip.toString());
        }
        writer.attribute(decode(""), this.hint.toString());
        writer.end(decode(""));
    }

    /** Reads an XML document from the specified unmarshaller's
     input and initializes this object, overwriting any existing values.
     @throws javax.xml.bind.UnmarshalException if an unmarshalling error occurs
     */
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        // Values go straight into the existing fields without resetting them, and duplicate
        // detection tests those same fields, so the object must have no attributes set on entry or
        // a present attribute is reported as a duplicate.
        XMLScanner scanner = u.scanner();
        u.validator();
        scanner.takeStart(decode(""));
        // Reads attributes in document order; each matching branch consumes the value and
        // continues, and a name that matches no branch ends the read with
        // InvalidAttributeException.
        while (scanner.atAttribute()) {
            String n = scanner.takeAttributeName();
            if (n.equals("")) {
                if (this.primarySet) {
                    throw new DuplicateAttributeException(n);
                }
                // Any parse failure, for example a non-numeric text or a value outside int range
                // such as 3000000000, is wrapped in ConversionException carrying the attribute
                // name.
                try {
                    this.primary = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(n, x);
                }
                // The flag is set only after a successful parse, so a failed conversion leaves
                // primarySet false.
                this.primarySet = true;
                continue;
            }
            if (n.equals("")) {
                if (this.secondarySet) {
                    throw new DuplicateAttributeException(n);
                }
                try {
                    this.secondary = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(n, x);
                }
                this.secondarySet = true;
                continue;
            }
            if (n.equals(decode(""))) {
                if (this.tertiarySet) {
                    throw new DuplicateAttributeException(n);
                }
                try {
                    this.tertiary = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(n, x);
                }
                this.tertiarySet = true;
                continue;
            }
            if (n.equals(decode(""))) {
                if (this.quaternarySet) {
                    throw new DuplicateAttributeException(n);
                }
                try {
                    // Same parse-and-wrap handling as the other integers; an error here aborts the
                    // whole read with the fields parsed so far left set.
                    this.quaternary = Integer.parseInt(scanner.takeAttributeValue());
                } catch (Exception x) {
                    throw new ConversionException(n, x);
                }
                this.quaternarySet = true;
                continue;
            }
            if (n.equals(decode(""))) {
                // For strings a non-null field marks an attribute already seen, so the
                // null-as-absent rule also drives duplicate detection.
                if (this.name != null) {
                    throw new DuplicateAttributeException(n);
                }
                this.name = scanner.takeAttributeValue();
                continue;
            }
            if (n.equals(decode(""))) {
                if (this.caption != null) {
                    throw new DuplicateAttributeException(n);
                }
                this.caption = scanner.takeAttributeValue();
                continue;
            }
            if (n.equals(decode(""))) {
                if (this.tooltip != null) {
                    throw new DuplicateAttributeException(n);
                }
                this.tooltip = scanner.takeAttributeValue();
                continue;
            }
            if (n.equals(decode(""))) {
                if (this.hint != null) {
                    throw new DuplicateAttributeException(n);
                }
                this.hint = scanner.takeAttributeValue();
                continue;
            }
            throw new InvalidAttributeException(n);
        }
        // Required attributes are not checked here; a missing caption or number surfaces only
        // later through validateThis or a getter.
        scanner.takeEnd(decode(""));
    }

    /** Deserializes an <code>GuiSettings</code> object from an input stream.
     @throws javax.xml.bind.UnmarshalException if an unmarshalling error occurs
     */
    public static GuiSettings fromStream(InputStream stream) throws UnmarshalException {
        // Entry point for raw input: wraps the stream in a scanner, then fromScanner adds the
        // default dispatcher and fromScannerAndDispatcher does the work.
        return fromScanner(XMLScanner.open(stream));
    }

    /** Deserializes an <code>GuiSettings</code> object from an XML scanner.
     @throws javax.xml.bind.UnmarshalException if an unmarshalling error occurs
     */
    public static GuiSettings fromScanner(XMLScanner scanner) throws UnmarshalException {
        // Supplies the dispatcher from defaultDispatcher so callers need only a scanner.
        return fromScannerAndDispatcher(scanner, defaultDispatcher());
    }

    /** Deserializes an <code>GuiSettings</code> object from an XML scanner
     using the specified dispatcher.
     @throws javax.xml.bind.UnmarshalException if an unmarshalling error occurs
     */
    public static GuiSettings fromScannerAndDispatcher(XMLScanner scanner, Dispatcher d) throws UnmarshalException {
        // The class is resolved by name once and cached; the dispatcher then builds and fills the
        // instance, and the cast throws ClassCastException if it returns another type.
        Class cls = boundClass;
        if (cls == null) {
            cls = loadClass(decode(""));
            boundClass = cls;
        }
        return (GuiSettings) d.unmarshal(scanner, cls);
    }

    // Integers compare the flag first and the value only when both sides are set, so numbers left
    // behind by the clear methods never affect equality; strings compare with null meaning absent.
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuiSettings)) {
            return false;
        }
        GuiSettings that = (GuiSettings) other;
        if (this.primarySet) {
            if (!that.primarySet || this.primary != that.primary) {
                return false;
            }
        } else if (that.primarySet) {
            return false;
        }
        if (this.secondarySet) {
            if (!that.secondarySet || this.secondary != that.secondary) {
                return false;
            }
        } else if (that.secondarySet) {
            return false;
        }
        if (this.tertiarySet) {
            if (!that.tertiarySet || this.tertiary != that.tertiary) {
                return false;
            }
        } else if (that.tertiarySet) {
            return false;
        }
        if (this.quaternarySet) {
            if (!that.quaternarySet || this.quaternary != that.quaternary) {
                return false;
            }
        } else if (that.quaternarySet) {
            return false;
        }
        if (this.name != null) {
            if (that.name == null || !this.name.equals(that.name)) {
                return false;
            }
        } else if (that.name != null) {
            return false;
        }
        if (this.caption != null) {
            if (that.caption == null || !this.caption.equals(that.caption)) {
                return false;
            }
        } else if (that.caption != null) {
            return false;
        }
        if (this.tooltip != null) {
            if (that.tooltip == null || !this.tooltip.equals(that.tooltip)) {
                return false;
            }
        } else if (that.tooltip != null) {
            return false;
        }
        if (this.hint != null) {
            if (that.hint == null || !this.hint.equals(that.hint)) {
                return false;
            }
        } else if (that.hint != null) {
            return false;
        }
        return true;
    }

    // Folds the four integers with multiplier 31, then each string with 127, counting unset or
    // null parts as 0 so that objects equal under equals hash alike. Example with primary 1,
    // secondary 2 and all else absent: code goes 1, 33, 1023, then 127*(1023*31) = 4027551, and
    // the later multiplications by 127 exceed int range and wrap around.
    public int hashCode() {
        int code = 0;
        code = code * 31 + (primarySet ? primary : 0);
        code = code * 31 + (secondarySet ? secondary : 0);
        code = code * 31 + (tertiarySet ? tertiary : 0);
        code = 127 * (code * 31 + (quaternarySet ? quaternary : 0));
        code = 127 * (code + ((name == null) ? 0 : name.hashCode()));
        code = 127 * (code + ((caption == null) ? 0 : caption.hashCode()));
        code = 127 * (code + ((tooltip == null) ? 0 : tooltip.hashCode()));
        return code + ((hint == null) ? 0 : hint.hashCode());
    }

    /** Returns an XML fragment representing the content of this class.
     */
    public String toString() {
        // Builds a text form by appending a label and value for each present field in fixed order
        // between opening and closing constants; absent fields are left out entirely.
        StringBuffer b = new StringBuffer(decode(""));
        if (this.primarySet) {
            b.append(decode(""));
            b.append(Integer.toString(this.primary));
        }
        if (this.secondarySet) {
            b.append(decode(""));
            b.append(Integer.toString(this.secondary));
        }
        if (this.tertiarySet) {
            b.append(decode(""));
            b.append(Integer.toString(this.tertiary));
        }
        if (this.quaternarySet) {
            b.append(decode(""));
            b.append(Integer.toString(this.quaternary));
        }
        if (this.name != null) {
            b.append(decode(""));
            b.append(this.name.toString());
        }
        if (this.caption != null) {
            b.append(decode(""));
            b.append(this.caption.toString());
        }
        if (this.tooltip != null) {
            b.append(decode(""));
            b.append(this.tooltip.toString());
        }
        if (this.hint != null) {
            b.append(decode(""));
            b.append(this.hint.toString());
        }
        b.append(decode(""));
        return b.toString();
    }

    /** Returns the dispatcher used for unmarshalling.
     */
    public static Dispatcher defaultDispatcher() {
        // fromScanner calls this on every read; how the dispatcher is built is decided by
        // ConfigEntry.createDispatcher.
        return ConfigEntry.createDispatcher();
    }

    // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
    // original as cause, so fromScannerAndDispatcher needs no extra throws clause.
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String s) {
        // Works on a copy of the characters, XOR-ing each with a key chosen by its index modulo 5,
        // so the keys repeat every five characters: index 7 uses the case 2 key and index 10 the
        // case 0 key. Because XOR undoes itself, applying the same routine twice returns the
        // input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 43;
                    break;
            }
            // Every key is below 128, so only the low bits of each character change and the cast
            // back to char loses nothing.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
