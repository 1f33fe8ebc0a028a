/*
 * Represents an XML element with no attributes that holds an ordered list of ArchetypeData
 * children. The list is wrapped by PredicatedLists with an EntryPredicate. unmarshal() gathers the
 * children into a plain predicated list and then rewraps it; marshal() and validate() walk the
 * list in order and hand each item to the marshaller or validator. clearEntries() leaves the list
 * null, and validateThis() rejects that state until resetEntries() installs a new empty list. The
 * parse methods cache the bound class and use ConfigEntry's dispatcher.
 */
package quaronia.gui.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class EntryList extends MarshallableObject implements Element {

    /**
     * The list starts empty rather than null, so a new instance passes validateThis().
     */
    private List entries = PredicatedLists.createInvalidating(this, new EntryPredicate(null), new ArrayList());
    /**
     * The list rebuilt by resetEntries() and unmarshal() uses this predicate.
     */
    private PredicatedLists.Predicate entryPredicate = new EntryPredicate(null);
    static Class elementClass;
    static Class entryClass;
    
    public List getEntries() {
        return entries;
    }
    
    /**
     * From here on, getEntries() returns null and validateThis() throws MissingContentException
     * until resetEntries() runs.
     */
    public void clearEntries() {
        entries = null;
        invalidate();
    }
    
    public void resetEntries() {
        // Replaces the current list, or a null one, with a new empty list; earlier contents are
        // dropped.
        entries = PredicatedLists.createInvalidating(this, entryPredicate, new ArrayList());
    }
    
    public void validateThis() throws LocalValidationException {
        if (entries == null)
        throw new MissingContentException(decrypt(""));
    }
    
    public void validate(Validator v) throws StructureValidationException {
        // Each entry is cast to ValidatableObject, so every item must be one. validateThis() is
        // what guarantees the list is non-null here.
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            v.validate((ValidatableObject) i.next());
        }
    }
    
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w = m.writer();
        w.start(decrypt(""));
        // Children are written in list order between the tags, and each one writes its own element
        // through the marshaller.
        Iterator i = entries.iterator();
        while (i.hasNext()) {
            m.marshal((MarshallableObject) i.next());
        }
        w.end(decrypt(""));
    }
    
    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner s = u.scanner();
        u.validator();
        s.takeStart(decrypt(""));
        // this element accepts no attributes
        while (s.atAttribute()) {
            java.lang.String an = s.takeAttributeName();
            
            throw new InvalidAttributeException(an);
        }
        
        // Children are gathered in a separate list and assigned only after the loop. If one fails
        // to unmarshal, the existing entries field is left unchanged.
        List a = PredicatedLists.create(this, entryPredicate, new ArrayList());
        // The loop stops at the first start tag with a different name, and takeEnd() then requires
        // the closing tag.
        while (s.atStart(decrypt(""))) {
            // The cast expects the dispatcher to return ArchetypeData for this child element,
            // otherwise it throws ClassCastException.
            a.add((ArchetypeData)u.unmarshal());
        }
        entries = PredicatedLists.createInvalidating(this, entryPredicate, a);
        s.takeEnd(decrypt(""));
    }
    
    public static EntryList parse(InputStream in) throws UnmarshalException {
        return parse(XMLScanner.open(in));
    }
    
    public static EntryList parse(XMLScanner scanner) throws UnmarshalException {
        return parse(scanner, getDefaultDispatcher());
    }
    
    public static EntryList parse(XMLScanner scanner, Dispatcher d) throws UnmarshalException {
        // The class is resolved once and cached in elementClass for later calls.
        return (EntryList) d.unmarshal(scanner, (elementClass != null) ? elementClass : (elementClass = loadClass(decrypt(""))));
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EntryList)) return false;
        EntryList t = (EntryList)o;
        return true 
            && (entries != null ? (t.entries != null && entries.equals(t.entries)) : (t.entries == null));
    }
    
    public int hashCode() {
        int hash = 0;
        // With hash at 0, the result is just entries.hashCode(), or 0 when the list is null.
        return
            + 127 * hash + ((entries == null) ? 0 : entries.hashCode());
    }
    
    public java.lang.String toString() {
        StringBuffer s = new StringBuffer(decrypt(""));
        // The list's own toString() supplies the text of each child.
        if (entries != null) {
            s.append(decrypt(""));
            s.append(entries.toString());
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
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static String decrypt(String s) {
            char[] cs = s.toCharArray();
            int l = cs.length;
            if (l > 1) {
                for (int i = 0; i < l; i++) {
                    // Same scheme as ArchetypeData.decrypt, but with its own five key values.
                    cs[i] = (char)(cs[i] ^ (i%5==0?109:i%5==1?116:i%5==2?103:i%5==3?14:114));
                }
            } else if (l == 1) {
                cs[0] = (char)(cs[0] ^ 109);
            }
            return new String(cs);
    }
}
