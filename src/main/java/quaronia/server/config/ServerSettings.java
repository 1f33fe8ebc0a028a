/*
 * Holds one server-settings XML element and converts it to and from XML through the Marshaller and
 * Unmarshaller API. The element has an int index, an optional long stamp, five required string
 * attributes and a list of nested child elements. Setters record presence flags and call the
 * inherited invalidate. validateThis checks the element's own attributes, while validate walks the
 * children. The static read methods open a scanner, take the dispatcher from ConfigElement and let
 * it create and unmarshal this class. unmarshal expects a freshly built object, because it treats
 * an already-set field as a duplicate attribute.
 */
package quaronia.server.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ServerSettings extends MarshallableObject implements Element {

    // Meaningful only while hasIndex is true: getIndex throws NoValueException otherwise. During
    // unmarshal, hasIndex also marks the attribute as already read.
    private int index;
    private boolean hasIndex;
    // Used only when useDefaultStamp is false. setStamp clears that flag and resetStamp sets it
    // again, so the stored number survives a reset but is then ignored.
    private long stamp;
    private boolean useDefaultStamp = true;
    private static final long defaultStamp = Long.parseLong("");
    private String name;
    private String title;
    private String label;
    private String note;
    private String tag;
    // Child list created through PredicatedLists with a ConfigElementPredicate, using the
    // invalidating variant tied to this object. resetItems, clearItems and unmarshal replace it
    // wholesale rather than editing it.
    private List items = PredicatedLists.createInvalidating(this, new ConfigElementPredicate(null),
                                                            new ArrayList());
    // Predicate reused when resetItems and unmarshal build replacement lists.
    private PredicatedLists.Predicate listPredicate = new ConfigElementPredicate(null);
    // Filled lazily by readScannerWith, so the class lookup by name happens at most once per
    // successful resolution.
    static Class settingsClass;
    static Class elementClass;

    // Throws rather than returning a leftover number when no index has been set or parsed.
    public int getIndex() {
        if (!hasIndex) {
            throw new NoValueException(__$decrypt(""));
        } else {
            return index;
        }
    }

    public void setIndex(int index) {
        this.index = index;
        this.hasIndex = true;
        invalidate();
    }

    public boolean isIndexSet() {
        return hasIndex;
    }

    // Only drops the flag: the old number stays in the index field but is no longer reported by
    // getIndex.
    public void clearIndex() {
        hasIndex = false;
        invalidate();
    }

    public boolean usesDefaultStamp() {
        return useDefaultStamp;
    }

    // Returns the class-wide default until setStamp or unmarshal stores an explicit value.
    public long getStamp() {
        if (useDefaultStamp) {
            return defaultStamp;
        } else {
            return stamp;
        }
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
        useDefaultStamp = false;
        invalidate();
    }

    public boolean isEditable() {
        return true;
    }

    public void resetStamp() {
        useDefaultStamp = true;
        invalidate();
    }

    public String getName() {
        return name;
    }

    // Stores the value and returns early when it is non-null, so invalidate runs only when the
    // name is set to null. setTitle, setLabel, setNote and setTag follow the same pattern.
    public void setName(String name) {
        this.name = name;
        if (name != null) {
            return;
        }
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (title != null) {
            return;
        }
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        if (label != null) {
            return;
        }
        invalidate();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
        if (note != null) {
            return;
        }
        invalidate();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
        if (tag != null) {
            return;
        }
        invalidate();
    }

    // Returns the live list rather than a copy, so callers edit the children in place. After
    // clearItems it returns null until resetItems runs.
    public List getItems() {
        return items;
    }

    public void clearItems() {
        items = null;
        invalidate();
    }

    // Installs a fresh empty invalidating list built with the shared predicate.
    public void resetItems() {
        items = PredicatedLists.createInvalidating(this, listPredicate,
                                                   new ArrayList());
    }

    // Checks only this element's own attributes. The index flag and all five strings must be
    // present, while the stamp is optional because a default exists; children are checked
    // separately in validate.
    public void validateThis() throws LocalValidationException {
        if (!hasIndex) {
            throw new MissingAttributeException(__$decrypt(""));
        }
        if (name == null) {
            throw new MissingAttributeException(__$decrypt(""));
        }
        if (title == null) {
            throw new MissingAttributeException(__$decrypt(""));
        }
        if (label == null) {
            throw new MissingAttributeException(__$decrypt(""));
        }
        if (note == null) {
            throw new MissingAttributeException(__$decrypt(""));
        }
        if (tag == null) {
            throw new MissingAttributeException(__$decrypt(""));
        }
    }

    // Hands each child to the Validator, so structure checks recurse into the nested elements. The
    // cast expects every entry to be a ValidatableObject.
    public void validate(Validator v) throws StructureValidationException {
        for (Iterator i = items.iterator(); i.hasNext();) {
            v.validate((ValidatableObject) i.next());
        }
    }

    // Writes the start tag, then the attributes in a fixed order, then the children, then the end
    // tag. getIndex throws if no index was set, and the string fields are dereferenced directly,
    // so validateThis passing is a precondition.
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();

        w.start(__$decrypt(""));

        w.attribute(__$decrypt(""), Integer.toString(getIndex()));
        // The stamp attribute is left out while the default is in use, so reading the output back
        // leaves useDefaultStamp true.
        if (!useDefaultStamp) {
            w.attribute(__$decrypt(""), Long.toString(stamp));
        }
        w.attribute(__$decrypt(""), name.toString());
        w.attribute(__$decrypt(""), title.toString());
        w.attribute(__$decrypt(""), label.toString());
        w.attribute(__$decrypt(""), note.toString());
        w.attribute(__$decrypt(""), tag.toString());

        if (items.size() > 0) {
            for (Iterator i = items.iterator(); i.hasNext();) {
                // Each child is marshalled through the Marshaller, which writes that child's own
                // element inside this one.
                m.marshal((MarshallableObject) i.next());
            }
        }

        w.end(__$decrypt(""));
    }

    // Reads the start tag, then the attributes in any order, then consecutive child elements, then
    // the end tag. Presence flags and non-null fields double as already-seen markers. For example,
    // an object whose name is already set rejects an incoming name attribute as a duplicate.
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner xs = u.scanner();
        u.validator();

        xs.takeStart(__$decrypt(""));

        /* Parse attributes. */
        while (xs.atAttribute()) {
            String name = xs.takeAttributeName();
            if (name.equals(__$decrypt(""))) {
                if (hasIndex) {
                    throw new DuplicateAttributeException(name);
                }
                try {
                    // Any parse failure, such as a non-numeric value, is rethrown as
                    // ConversionException carrying the attribute name. hasIndex is set only after
                    // the parse succeeds.
                    index = Integer.parseInt(xs.takeAttributeValue());
                } catch (Exception e) {
                    throw new ConversionException(name, e);
                }
                hasIndex = true;
            } else if (name.equals(__$decrypt(""))) {
                if (!useDefaultStamp) {
                    throw new DuplicateAttributeException(name);
                }
                try {
                    stamp = Long.parseLong(xs.takeAttributeValue());
                } catch (Exception e) {
                    throw new ConversionException(name, e);
                }
                useDefaultStamp = false;
            } else if (name.equals(__$decrypt(""))) {
                if (this.name != null) {
                    throw new DuplicateAttributeException(name);
                }
                this.name = xs.takeAttributeValue();
            } else if (name.equals(__$decrypt(""))) {
                if (title != null) {
                    throw new DuplicateAttributeException(name);
                }
                title = xs.takeAttributeValue();
            } else if (name.equals(__$decrypt(""))) {
                if (label != null) {
                    throw new DuplicateAttributeException(name);
                }
                label = xs.takeAttributeValue();
            } else if (name.equals(__$decrypt(""))) {
                if (note != null) {
                    throw new DuplicateAttributeException(name);
                }
                note = xs.takeAttributeValue();
            } else if (name.equals(__$decrypt(""))) {
                if (tag != null) {
                    throw new DuplicateAttributeException(name);
                }
                tag = xs.takeAttributeValue();
            } else {
                // Any attribute outside the seven recognised names aborts the whole read.
                throw new InvalidAttributeException(name);
            }
        }

        /* Parse elements. */
        List io = PredicatedLists.create(this, listPredicate,
                                         new ArrayList());
        // Children are collected into a plain predicated list and wrapped as the invalidating
        // items list only after the loop. The loop stops at the first start tag with a different
        // name, which is then left for takeEnd.
        while (xs.atStart(__$decrypt(""))) {
            io.add((ConfigElement) u.unmarshal());
        }
        items = PredicatedLists.createInvalidating(this, listPredicate, io);

        xs.takeEnd(__$decrypt(""));
    }

    public static ServerSettings readStream(InputStream in)
            throws UnmarshalException {
        return readScanner(XMLScanner.open(in));
    }

    public static ServerSettings readScanner(XMLScanner s)
            throws UnmarshalException {
        return readScannerWith(s, defaultDispatcher());
    }

    public static ServerSettings readScannerWith(XMLScanner s, Dispatcher d)
            throws UnmarshalException {
        // Resolves the class by name once and caches it in settingsClass. The dispatcher then
        // creates and unmarshals the instance, and the cast expects it to map that class to
        // ServerSettings.
        return (ServerSettings) d.unmarshal(s, settingsClass != null ? settingsClass
                : (settingsClass = classForName(__$decrypt(""))));
    }

    // Compares the index only when both sides have it set, and the stamp only when both use
    // explicit values. For example, two objects with no index but different leftover index numbers
    // are equal. Strings and item lists are compared null-safely.
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerSettings)) {
            return false;
        }
        ServerSettings other = (ServerSettings) obj;
        if (hasIndex) {
            if (!other.hasIndex) {
                return false;
            }
            if (index != other.index) {
                return false;
            }
        } else if (other.hasIndex) {
            return false;
        }
        if (useDefaultStamp) {
            if (!other.useDefaultStamp) {
                return false;
            }
        } else if (other.useDefaultStamp) {
            return false;
        } else if (stamp != other.stamp) {
            return false;
        }
        if (name != null) {
            if (other.name == null) {
                return false;
            }
            if (!name.equals(other.name)) {
                return false;
            }
        } else if (other.name != null) {
            return false;
        }
        if (title != null) {
            if (other.title == null) {
                return false;
            }
            if (!title.equals(other.title)) {
                return false;
            }
        } else if (other.title != null) {
            return false;
        }
        if (label != null) {
            if (other.label == null) {
                return false;
            }
            if (!label.equals(other.label)) {
                return false;
            }
        } else if (other.label != null) {
            return false;
        }
        if (note != null) {
            if (other.note == null) {
                return false;
            }
            if (!note.equals(other.note)) {
                return false;
            }
        } else if (other.note != null) {
            return false;
        }
        if (tag != null) {
            if (other.tag == null) {
                return false;
            }
            if (!tag.equals(other.tag)) {
                return false;
            }
        } else if (other.tag != null) {
            return false;
        }
        if (items != null) {
            if (other.items == null) {
                return false;
            }
            if (!items.equals(other.items)) {
                return false;
            }
        } else if (other.items != null) {
            return false;
        }
        return true;
    }

    // Mixes every field with fixed multipliers. For index 3, stamp 0 and the default flag, the
    // first three steps give 3, 93 and 67*93+59 = 6290.
    public int hashCode() {
        int hash = 0;
        hash = 31 * hash + index;
        // The shift binds tighter than the XOR, so the stamp's high 32 bits are folded into the
        // low ones before the int cast. For example, stamp 2^32+5 gives 5 ^ 1 = 4.
        hash = 31 * hash + (int) (stamp ^ stamp >> 32);
        hash = 67 * hash + (useDefaultStamp ? 59 : 61);
        hash = 127 * hash + (name == null ? 0 : name.hashCode());
        hash = 127 * hash + (title == null ? 0 : title.hashCode());
        hash = 127 * hash + (label == null ? 0 : label.hashCode());
        hash = 127 * hash + (note == null ? 0 : note.hashCode());
        hash = 127 * hash + (tag == null ? 0 : tag.hashCode());
        hash = 127 * hash + (items == null ? 0 : items.hashCode());
        return hash;
    }

    // Always appends the stamp, falling back to the default, while the index, strings and items
    // appear only when present. The label texts come from the decoding helper.
    public String toString() {
        StringBuffer s = new StringBuffer(__$decrypt(""));
        if (hasIndex) {
            s.append(__$decrypt(""));
            s.append(Integer.toString(index));
        }
        s.append(__$decrypt(""));
        s.append(Long.toString(getStamp()));
        if (name != null) {
            s.append(__$decrypt(""));
            s.append(name.toString());
        }
        if (title != null) {
            s.append(__$decrypt(""));
            s.append(title.toString());
        }
        if (label != null) {
            s.append(__$decrypt(""));
            s.append(label.toString());
        }
        if (note != null) {
            s.append(__$decrypt(""));
            s.append(note.toString());
        }
        if (tag != null) {
            s.append(__$decrypt(""));
            s.append(tag.toString());
        }
        if (items != null) {
            s.append(__$decrypt(""));
            s.append(items.toString());
        }
        s.append(__$decrypt(""));
        return s.toString();
    }

    // Returns the dispatcher built by ConfigElement, which readScanner passes on when no
    // dispatcher is given.
    public static Dispatcher defaultDispatcher() {
        return ConfigElement.createDispatcher();
    }

    // Turns the checked lookup failure into a NoClassDefFoundError with the original exception as
    // its cause, so callers need no catch.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // XOR-decodes an obfuscated string literal with a five-byte repeating key.
    private static String __$decrypt(String s) {
        // The key cycles by position modulo 5, so character 7 falls in case 2 and uses key 2.
        // Because XOR undoes itself, applying the same keys twice restores the input.
        char[] cs = s.toCharArray();
        int n = cs.length;
        int i = 0;
        while (i < n) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 56;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
