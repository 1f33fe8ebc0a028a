/*
 * Represents one XML element carrying three string attributes and converts it to and from XML
 * through the binding framework. The setters store their value and call invalidate() when given
 * null, while validateThis() insists on name and kind. marshal() writes the start tag, the
 * attributes and the end tag; unmarshal() reads the attributes back in any order, rejecting
 * repeats and unknown names. The parse methods resolve the bound class once, keep it in a static
 * field, and hand the scanner to a dispatcher built by ConfigEntry.
 */
package quaronia.gui.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class ArchetypeData extends MarshallableObject implements Element {

    /**
     * name and kind are required by validateThis() and marshal(); value may stay null.
     */
    private java.lang.String name;
    private java.lang.String kind;
    private java.lang.String value;
    /**
     * Filled on the first call to parse(XMLScanner, Dispatcher) and reused by later calls.
     */
    static Class elementClass;
    
    public java.lang.String getName() {
        return name;
    }
    
    public void setName(java.lang.String name) {
        this.name = name;
        // Only a null argument calls invalidate(); a non-null value leaves the validation state as
        // it was.
        if (name == null) invalidate();
    }
    
    public java.lang.String getKind() {
        return kind;
    }
    
    public void setKind(java.lang.String kind) {
        this.kind = kind;
        if (kind == null) invalidate();
    }
    
    public java.lang.String getValue() {
        return value;
    }
    
    public void setValue(java.lang.String value) {
        this.value = value;
        if (value == null) invalidate();
    }
    
    /**
     * value is not checked, so it may be null. A missing name or kind throws
     * MissingAttributeException.
     */
    public void validateThis() throws LocalValidationException {
        if (name == null)
        throw new MissingAttributeException(decrypt(""));
        if (kind == null)
        throw new MissingAttributeException(decrypt(""));
    }
    
    /**
     * The element has no child objects, so there is nothing to check structurally.
     */
    public void validate(Validator validator) throws StructureValidationException {
    }
    
    /**
     * name and kind must be non-null here, or the toString() calls throw NullPointerException, so
     * run validation before marshalling.
     */
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start(decrypt(""));
        // name and kind are required attributes
        w.attribute(decrypt(""), name.toString());
        w.attribute(decrypt(""), kind.toString());
        // A null value omits the attribute entirely rather than writing an empty one.
        if (value != null) {
            w.attribute(decrypt(""), value.toString());
        }
        w.end(decrypt(""));
    }
    
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner s = u.scanner();
        u.validator();
        s.takeStart(decrypt(""));
        // Attributes may arrive in any order. The duplicate checks test the fields themselves, so
        // unmarshal expects a freshly built object: if name was already set, the first name
        // attribute throws DuplicateAttributeException.
        while (s.atAttribute()) {
            java.lang.String an = s.takeAttributeName();
            
            if (an.equals(decrypt(""))) {
                if (name != null)
                    throw new DuplicateAttributeException(an);
                this.name = s.takeAttributeValue();
            }
            else if (an.equals(decrypt(""))) {
                if (kind != null)
                    throw new DuplicateAttributeException(an);
                this.kind = s.takeAttributeValue();
            }
            else if (an.equals(decrypt(""))) {
                if (value != null)
                    throw new DuplicateAttributeException(an);
                this.value = s.takeAttributeValue();
            }
            else
                throw new InvalidAttributeException(an);
        }
        // No child content is read, so the closing tag must follow the attributes directly.
        s.takeEnd(decrypt(""));
    }
    
    public static ArchetypeData parse(InputStream in) throws UnmarshalException {
        return parse(XMLScanner.open(in));
    }
    
    public static ArchetypeData parse(XMLScanner scanner) throws UnmarshalException {
        return parse(scanner, getDefaultDispatcher());
    }
    
    public static ArchetypeData parse(XMLScanner scanner, Dispatcher d) throws UnmarshalException {
        // The cast assumes the dispatcher maps the loaded class to an ArchetypeData instance.
        return (ArchetypeData) d.unmarshal(scanner, (elementClass != null) ? elementClass : (elementClass = loadClass(decrypt(""))));
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArchetypeData)) return false;
        ArchetypeData t = (ArchetypeData)o;
        // A null field matches only a null field; non-null fields are compared with String.equals.
        return true 
            && (name != null ? (t.name != null && name.equals(t.name)) : (t.name == null))
            && (kind != null ? (t.kind != null && kind.equals(t.kind)) : (t.kind == null))
            && (value != null ? (t.value != null && value.equals(t.value)) : (t.value == null));
    }
    
    public int hashCode() {
        int hash = 0;
        // For example, if only value is non-null, both earlier steps leave hash at 0, so the
        // result is exactly value.hashCode().
        hash = 127 * hash + ((name == null) ? 0 : name.hashCode());
        hash = 127 * hash + ((kind == null) ? 0 : kind.hashCode());
        hash = 127 * hash + ((value == null) ? 0 : value.hashCode());
        return hash;
    }
    
    public java.lang.String toString() {
        // Null fields are skipped entirely, so neither their label nor their value appears.
        StringBuffer s = new StringBuffer(decrypt(""));
        if (name != null) {
            s.append(decrypt(""));
            s.append(name.toString());
        }
        if (kind != null) {
            s.append(decrypt(""));
            s.append(kind.toString());
        }
        if (value != null) {
            s.append(decrypt(""));
            s.append(value.toString());
        }
        s.append(decrypt(""));
        return s.toString();
    }
    
    public static Dispatcher getDefaultDispatcher() {
        return ConfigEntry.createDispatcher();
    }
    
    static Class loadClass(String n) {
        try {
            return Class.forName(n);
        }
        catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
            // the original as cause, so parse need not declare it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static String decrypt(String s) {
            // Each character is XORed independently, and the string keeps its length.
            char[] cs = s.toCharArray();
            int l = cs.length;
            if (l > 1) {
                for (int i = 0; i < l; i++) {
                    cs[i] = (char)(cs[i] ^ (i%5==0?15:i%5==1?108:i%5==2?85:i%5==3?84:121));
                }
            } else if (l == 1) {
                // A one-character string gets the same key value the loop would use at index 0, so
                // both branches agree.
                cs[0] = (char)(cs[0] ^ 15);
            }
            return new String(cs);
    }
}
