/*
 * Holds a configuration document's root element, which is a title attribute plus an ordered list
 * of child sections, and checks, writes and reads it through the javax.xml.bind marshalling
 * framework. Reading runs load, then read, then readWith; readWith looks up the root class once,
 * keeps it in a static field and passes the scanner and that class to a dispatcher. unmarshal
 * fills title and entries. validateThis requires both to be non-null, validate passes each entry
 * to the validator, and marshal writes them back in list order. equals, hashCode and toString all
 * work on the same two fields.
 */
package quaronia.gui.config;

import javax.xml.bind.RootElement;

/**
 * Marshallable root element holding a title attribute and a list of child entries.
 */
public class ConfigRoot
    extends javax.xml.bind.MarshallableRootElement
    implements RootElement
{


    /**
     * The value of the {@link #getTitle} property.
     */
    private java.lang.String title;

    /**
     * The value of the {@link #getEntries} property.
     */
    private java.util.List entries = javax.xml.bind.PredicatedLists.createInvalidating(this, new RootPredicate(null), new java.util.ArrayList());

    /**
     * Predicate applied to the {@code entries} list.
     */
    private javax.xml.bind.PredicatedLists.Predicate entryPredicate = new RootPredicate(null);

    /**
     * Class resolved lazily by {@link #readWith}.
     */
    static Class rootClass;

    static Class fallbackClass;

    /**
     * Returns the value of the {@code title} property.
     */
    public java.lang.String getTitle() {
        return this.title;
    }

    /**
     * @see #getTitle
     */
    public void setTitle(java.lang.String value) {
        // invalidate() runs only when value is null, because a non-null title returns before
        // reaching it.
        this.title = value;
        if (value != null) {
            return;
        }
        invalidate();
    }

    /**
     * Returns the value of the {@code entries} property.
     */
    public java.util.List getEntries() {
        return this.entries;
    }

    /**
     * Clears the {@code entries} property's value.
     */
    public void clearEntries() {
        // Once entries is null, validate and marshal iterate it directly and need resetEntries or
        // unmarshal to run first. validateThis reports the null as MissingContentException.
        this.entries = null;
        invalidate();
    }

    /**
     * Resets the {@code entries} property's value.
     */
    public void resetEntries() {
        // Replaces the list object with a new empty one rather than clearing it, so a list
        // obtained earlier from getEntries keeps its old contents.
        this.entries = javax.xml.bind.PredicatedLists.createInvalidating(this, this.entryPredicate, new java.util.ArrayList());
    }

    public void validateThis()
        throws javax.xml.bind.LocalValidationException
    {
        // Only checks that the fields are present. A title or list that is present but empty
        // passes.
        if (this.title == null) {
            throw new javax.xml.bind.MissingAttributeException(decode(""));
        }
        if (this.entries == null) {
            throw new javax.xml.bind.MissingContentException(decode(""));
        }
    }

    public void validate(final javax.xml.bind.Validator v)
        throws javax.xml.bind.StructureValidationException
    {
        // Each element is cast to ValidatableObject, so an element of another type raises
        // ClassCastException here.
        for (java.util.Iterator i1 = this.entries.iterator(); i1 .hasNext(); ) {
            v.validate(((javax.xml.bind.ValidatableObject) i1 .next()));
        }
    }

    public void marshal(final javax.xml.bind.Marshaller m)
        throws java.io.IOException
    {
        // Writes the start tag, then the title attribute, then each entry through the marshaller,
        // then the end tag. title.toString() needs a non-null title, so validateThis should pass
        // before marshalling.
        final javax.xml.marshal.XMLWriter w = m.writer();
        w.start(decode(""));
        w.attribute(decode(""), this.title.toString());
        for (java.util.Iterator i1 = this.entries.iterator(); i1 .hasNext(); ) {
            m.marshal(((javax.xml.bind.MarshallableObject) i1 .next()));
        }
        w.end(decode(""));
    }

    public void unmarshal(final javax.xml.bind.Unmarshaller u)
        throws javax.xml.bind.UnmarshalException
    {
        final javax.xml.marshal.XMLScanner s = u.scanner();
        final javax.xml.bind.Validator v = u.validator();
        // Attributes are consumed until none remain, and only the title name is accepted. A second
        // title, or a title already set on this object before unmarshal ran, raises
        // DuplicateAttributeException.
        s.takeStart(decode(""));
        for (; s.atAttribute(); ) {
            final java.lang.String name = s.takeAttributeName();
            if (name.equals(decode(""))) {
                if (this.title != null) {
                    throw new javax.xml.bind.DuplicateAttributeException(name);
                }
                this.title = s.takeAttributeValue();
            }
            else {
                throw new javax.xml.bind.InvalidAttributeException(name);
            }
        }
        // Each child element with the expected start name is unmarshalled and cast to
        // ConfigSection. The children are gathered in a plain predicated list and wrapped with
        // createInvalidating only after the loop, which replaces whatever entries held before.
        java.util.List newChildren = javax.xml.bind.PredicatedLists.create(this, this.entryPredicate, new java.util.ArrayList());
        for (; s.atStart(decode("")); ) {
            newChildren.add(((ConfigSection) u.unmarshal()));
        }
        this.entries = javax.xml.bind.PredicatedLists.createInvalidating(this, this.entryPredicate, newChildren);
        s.takeEnd(decode(""));
    }

    /**
     * Equivalent to {@code read(XMLScanner.open(ins))}.
     */
    public static ConfigRoot load(final java.io.InputStream ins)
        throws javax.xml.bind.UnmarshalException
    {
        return read(javax.xml.marshal.XMLScanner.open(ins));
    }

    /**
     * Equivalent to {@code readWith(scanner, defaultDispatcher())}.
     */
    public static ConfigRoot read(final javax.xml.marshal.XMLScanner scanner)
        throws javax.xml.bind.UnmarshalException
    {
        return readWith(scanner, defaultDispatcher());
    }

    /**
     * Unmarshals a {@link ConfigRoot} using the given dispatcher.
     */
    public static ConfigRoot readWith(final javax.xml.marshal.XMLScanner scanner, final javax.xml.bind.Dispatcher dis)
        throws javax.xml.bind.UnmarshalException
    {
        // The class is looked up on the first call and reused from rootClass on later calls.
        if (rootClass == null) {
            rootClass = loadClass(decode(""));
        }
        return ((ConfigRoot) dis.unmarshal(scanner, rootClass));
    }

    /**
     * Tests for deep, content equality.
     */
    public boolean equals(final java.lang.Object rhs) {
        // Two null titles count as equal, and so do two null entries lists. Non-null lists compare
        // with List.equals, element by element in order.
        if (this == rhs) {
            return true;
        }
        if (!(rhs instanceof ConfigRoot)) {
            return false;
        }
        final ConfigRoot that = ((ConfigRoot) rhs);
        if (this.title != null) {
            if (that.title == null) {
                return false;
            }
            if (!this.title.equals(that.title)) {
                return false;
            }
        }
        else {
            if (that.title != null) {
                return false;
            }
        }
        if (this.entries != null) {
            if (that.entries == null) {
                return false;
            }
            if (!this.entries.equals(that.entries)) {
                return false;
            }
            return true;
        }
        else {
            if (that.entries != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Generates a content hash-code.
     */
    public int hashCode() {
        int result = 0;
        // Example: with a null title and an empty entries list, result becomes 127*0+0 = 0 and
        // then 127*0+1 = 1, because an empty List has hash code 1.
        result = ((127 * result)+ (this.title == null?0 :this.title.hashCode()));
        result = ((127 * result)+ (this.entries == null?0 :this.entries.hashCode()));
        return result;
    }

    /**
     * Generates a string representation.
     */
    public java.lang.String toString() {
        // Null fields are left out of the text rather than printed as null.
        StringBuffer stringBuf = new StringBuffer(decode(""));
        if (this.title != null) {
            stringBuf.append(decode(""));
            stringBuf.append(this.title.toString());
        }
        if (this.entries != null) {
            stringBuf.append(decode(""));
            stringBuf.append(this.entries.toString());
        }
        stringBuf.append(decode(""));
        return stringBuf.toString();
    }

    public static javax.xml.bind.Dispatcher defaultDispatcher() {
        // Delegates to ConfigEntry, so load and read use whatever dispatcher that class builds.
        return ConfigEntry.createDispatcher();
    }

    static Class loadClass(final java.lang.String className) {
        try {
            // ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the
            // original exception as cause, which is why readWith declares only UnmarshalException.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            NoClassDefFoundError ncdferror = new NoClassDefFoundError();
            ncdferror.initCause(e);
            throw ncdferror;
        }
    }

    /**
     * Decodes an obfuscated string literal by XOR with a five-value key cycle.
     */
    private static java.lang.String decode(final java.lang.String s) {
        // Each char is XORed with a key chosen by its index mod 5, so positions 0, 5, 10 and so on
        // share a key. The output has the same length as the input, and applying decode twice
        // gives the input back.
        final char[] data = s.toCharArray();
        int i = 0;
        while (i < data.length) {
            int key;
            switch (i % 5) {
                case  0: {
                    key = 85;
                    break;
                }
                case  1: {
                    key = 105;
                    break;
                }
                case  2: {
                    key = 39;
                    break;
                }
                case  3: {
                    key = 116;
                    break;
                }
                default: {
                    key = 28;
                }
            }
            data[i] = ((char)(data[i]^ key));
            i++;
        }
        return new java.lang.String(data);
    }

}
