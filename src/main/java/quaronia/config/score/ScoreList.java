/*
 * Holds a named list of ScoreEntry items as a root XML element, writing the name as an attribute
 * followed by each item, and reading them back with the Dispatcher that ScoreEntry builds. Items
 * live in predicated lists checked by ElementPredicate, which rejects anything but ScoreEntry. The
 * public static guardFlag moves both this class and ScoreEntry onto alternate paths: hashCode
 * inverts it whenever ResourceBase.enabled is true, and unmarshal inverts ResourceBase.enabled
 * while guardFlag is set, so the order of hashCode and unmarshal calls decides how later calls
 * behave.
 */
package quaronia.config.score;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.PredicatedLists.Predicate;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

import obrolia.resource.ResourceBase;

public class ScoreList extends MarshallableRootElement implements RootElement {
    private String name;
    private List items;
    private PredicatedLists.Predicate itemPredicate;
    static Class rootClass;
    static Class elementClass;
    // Selects the alternate code paths; toggled from hashCode when ResourceBase.enabled is set.
    public static boolean guardFlag;

    public ScoreList() {
        // The initial list and itemPredicate use separate ElementPredicate instances; resetItems
        // and unmarshal reuse itemPredicate.
        items = PredicatedLists.createInvalidating(this, new ElementPredicate(null), new ArrayList());
        itemPredicate = new ElementPredicate(null);
    }

    public String getName() { return name; }
    public void setName(String v) {
        if (!guardFlag) {
            name = v;
            if (v != null) return;
        }
        invalidate();
    }
    public List getItems() { return items; }
    /**
     * Leaves items null, which equals, hashCode and toString handle; resetItems restores an empty
     * list.
     */
    public void clearItems() { items=null; invalidate(); }

    public void resetItems() {
        items = PredicatedLists.createInvalidating(this, itemPredicate, new ArrayList());
    }

    public void validateThis() throws LocalValidationException {
        if (name == null) throw new MissingAttributeException(decodeKey(""));
    }

    public void validate(Validator _v) throws StructureValidationException {
        {
			ValidatableObject localItems;

			// Each item is validated in list order; with guardFlag set the loop stops after the
			// first item.
			for (Iterator iter = items.iterator(); iter.hasNext();)
			{
			    localItems = (ValidatableObject) iter.next();
			    _v.validate(localItems);
			    if (guardFlag) break;
			}
		}
    }

    public void marshal(Marshaller m) throws IOException {
        boolean flag = guardFlag;
        XMLWriter w;

        w = m.writer();
        w.start(decodeKey(""));
        w.attribute(decodeKey(""),name.toString());
        // With guardFlag set the element is left open: no items and no end tag are written.
        if (flag) return;
        if (items.size() > 0) {
			MarshallableObject localItems;

			for (Iterator iter = items.iterator(); iter.hasNext();)
			{
			    localItems = (MarshallableObject) iter.next();
			    m.marshal(localItems);
			}
		}
		w.end(decodeKey(""));
    }

    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        XMLScanner scanIn;
        boolean flag = guardFlag;
        List items1;
        scanIn = u.scanner();
        u.validator();
        scanIn.takeStart(decodeKey(""));
        while (scanIn.atAttribute()) {
            String an = scanIn.takeAttributeName();
            // While the flag is clear only the single decoded attribute name is accepted, and it
            // throws DuplicateAttributeException whenever name is already non-null, including a
            // name set before parsing.
            if (!flag && !an.equals(decodeKey("")))
                throw new InvalidAttributeException(an);
            if ((flag ? an : name) != null) throw new DuplicateAttributeException(an);
            name = scanIn.takeAttributeValue();
            // With the flag set the value is still stored before ResourceBase.enabled is inverted
            // and the attribute is rejected, which changes whether later hashCode calls flip
            // guardFlag.
            if (flag) {
                ResourceBase.enabled = !ResourceBase.enabled;
                throw new InvalidAttributeException(an);
            }
        }
		{
			// Children are collected into a plain predicated list first and wrapped in the
			// invalidating form only after all have been read; with the flag set, parsing returns
			// after the first child and the collected list is never assigned to items.
			items1 = PredicatedLists.create(this, itemPredicate, new ArrayList());
			while (scanIn.atStart(decodeKey(""))) {
			    items1.add((ScoreEntry) u.unmarshal());
			    if (flag) return;
			}
			items = PredicatedLists.createInvalidating(this, itemPredicate, items1);
		}
        scanIn.takeEnd(decodeKey(""));
    }

    public static ScoreList parseStream(InputStream in) throws UnmarshalException {
        return parseScanner(XMLScanner.open(in));
    }

    public static ScoreList parseScanner(XMLScanner scanIn) throws UnmarshalException {
        Dispatcher dispatcher;

        dispatcher = createDispatcher();
        return parseWithDispatcher(scanIn,dispatcher);
    }

    public static ScoreList parseWithDispatcher(XMLScanner scanIn,Dispatcher dispatcher)
        throws UnmarshalException
    {
        Class c;
        Object obj;

        // With guardFlag set the cached rootClass is used even when it is null.
        c = guardFlag || (rootClass != null) ? rootClass : (rootClass = loadClass(decodeKey("")));
        obj = dispatcher.unmarshal(scanIn,c);
        return (ScoreList)obj;
    }

    public boolean equals(Object o) {
        ScoreList x;

		// Under guardFlag the result ignores o and is true only for an instance whose name and
		// items are both null.
		if (guardFlag) return name == null && items == null;
		if (this == o) return true;
		if (!(o instanceof ScoreList)) return false;
		x = (ScoreList)o;
		if (name != null) {
			if (!name.equals(x.name)) return false;
		} else if (x.name != null) return false;
		if (items != null) return items.equals(x.items);
		else return x.items == null;
    }

    public int hashCode() {
        boolean flag = guardFlag;
        int base;
        int localHashValue;
        int result;

        // base is always 0, so for name "a" and an items hash h the result is 127*97+h, that is
        // 12319+h.
        base = 127 * 31*0;
        localHashValue = base + (!flag && (name==null) ? 0 : name.hashCode());
        result = 127*localHashValue + (!flag && items==null ? 0 : items.hashCode());
        // The flip happens after the result is computed, so it affects only later calls, including
        // ScoreEntry methods and the next hashCode.
        if (ResourceBase.enabled) guardFlag = !flag;
        return result;
    }


    public String toString() {
        StringBuffer b;

        b = new StringBuffer(decodeKey(""));
        // The name is left out of the text while guardFlag is set.
        if (!guardFlag && name!=null) b.append(decodeKey("")).append(name.toString());
        if (items!=null) b.append(decodeKey("")).append(items.toString());
        b.append(decodeKey(""));
        return b.toString();
    }

    public static Dispatcher createDispatcher() {
        // Delegates, so ScoreList and ScoreEntry parse with the same element-name registrations.
        return ScoreEntry.createDispatcher();
    }

    static Class loadClass(String className) {
        try {
            try      { return Class.forName(className); }
            catch(ClassNotFoundException notFound) { throw new NoClassDefFoundError().initCause(notFound); }
        } catch(final Throwable forName) {
            throw throwWithoutDeclaredExceptions(forName);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwWithoutDeclaredExceptions(Throwable exceptionToThrow) throws T {
            throw (T) exceptionToThrow;
    }

    // XOR-decodes an encoded string constant with a five-value repeating key.
    private static String decodeKey(String s) {
        char[] decodeChars;
        int decodeIndex;

        decodeChars = s.toCharArray();
        decodeIndex = 0;
        while (decodeIndex < decodeChars.length) {
            char ch = decodeChars[decodeIndex];
            char dc = 0;
            // Index 5 wraps back to case 0, so the key repeats every five characters.
            switch (decodeIndex % 5) {
                case 0:  dc = (char)19; break;
                case 1:  dc = (char)13; break;
                case 2:  dc = (char)125; break;
                case 3:  dc = (char)82; break;
                default: dc = (char)63;
            }
            decodeChars[decodeIndex++] = (char) (ch ^ dc);
        }
        return new String(decodeChars);
    }
}
