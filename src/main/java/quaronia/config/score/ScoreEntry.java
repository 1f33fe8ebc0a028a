/*
 * Holds one entry with an integer value and a name, and reads and writes it as a single XML
 * element with two attributes. parseStream and parseScanner build a Dispatcher with
 * createDispatcher and hand off to parseWithDispatcher, which unmarshals into the lazily loaded
 * entryClass. Class objects are loaded by name once and kept in static fields. Most methods also
 * read the static ScoreList.guardFlag, which ScoreList.hashCode can flip, so a hashCode call on
 * any ScoreList changes how later calls here behave.
 */
package quaronia.config.score;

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

public class ScoreEntry extends MarshallableObject implements Element {
    private int value;
    /**
     * Records whether value was assigned, since an int has no null; getValue, validateThis, equals
     * and toString test it.
     */
    private boolean valueSet;
    private String name;
    static Class entryClass;
    static Class itemClass;

    public int getValue() {
        // With guardFlag set the result is 1 or 0 from valueSet, not the stored value; otherwise
        // an unset value throws NoValueException.
        int valueOrEx = valueSet ? 1 : 0;
        if (!ScoreList.guardFlag) {
            if (!valueSet) throw new NoValueException(decodeText(""));
            valueOrEx = value;
        }
        return valueOrEx;
    }
    public void setValue(int v) { value=v; valueSet=true; invalidate(); }
    public boolean isValueSet() { return valueSet; }
    public void clearValue() { valueSet=false; invalidate(); }
    public String getName() { return name; }
    public void setName(String v) {
        // With guardFlag clear a non-null name is stored without invalidation and a null name is
        // stored and then invalidates; with it set the name is left unchanged and only invalidate
        // runs.
        if (!ScoreList.guardFlag) {
            name = v;
            if (v != null) return;
        }
        invalidate();
    }
    public void validateThis() throws LocalValidationException {
        // The value is required only while guardFlag is clear; the name is checked in every case.
        if (!ScoreList.guardFlag && !valueSet) throw new MissingAttributeException(decodeText(""));
        if (name == null) throw new MissingAttributeException(decodeText(""));
    }
    public void validate(Validator _v) throws StructureValidationException {}
    public void marshal(Marshaller m) throws IOException {
        XMLWriter w;

        w = m.writer();
        w.start(decodeText(""));
        // Goes through getValue, so with guardFlag set the written number is 1 or 0, and otherwise
        // an unset value throws NoValueException.
        w.attribute(decodeText(""),Integer.toString(getValue()));
        w.attribute(decodeText(""),name.toString());
        w.end(decodeText(""));
    }

    public void unmarshal(Unmarshaller u) throws UnmarshalException {
        // The flag is read once, so a toggle during this call has no effect here; when set,
        // parsing stops after the first attribute name without reading its value or the end tag.
        boolean flag = ScoreList.guardFlag;
        XMLScanner scanIn = u.scanner();
        u.validator();
        scanIn.takeStart(decodeText(""));
        while (scanIn.atAttribute()) {
            String an = scanIn.takeAttributeName();
            if (flag) return;
            if (an.equals(decodeText(""))) {
                if (valueSet)
                    throw new DuplicateAttributeException(an);
                try {
                    value = Integer.parseInt(scanIn.takeAttributeValue());
                }
                catch(Exception ex) { throw new ConversionException(an,ex); }
                valueSet=true;
            }
            else
            if (an.equals(decodeText(""))) {
                if (name != null)
                    throw new DuplicateAttributeException(an);
                name = scanIn.takeAttributeValue();
            }
            else throw new InvalidAttributeException(an);
        }
        scanIn.takeEnd(decodeText(""));
    }

    public static ScoreEntry parseStream(InputStream in) throws UnmarshalException {
        return parseScanner(XMLScanner.open(in));
    }

    public static ScoreEntry parseScanner(XMLScanner scanIn) throws UnmarshalException {
        Dispatcher dispatcher;

        dispatcher = createDispatcher();
        return parseWithDispatcher(scanIn,dispatcher);
    }

    public static ScoreEntry parseWithDispatcher(XMLScanner scanIn,Dispatcher dispatcher)
        throws UnmarshalException
    {
        Class c;
        Object obj;

        // With guardFlag set the cached entryClass is used as is, even if it is still null.
        c = (ScoreList.guardFlag || entryClass != null) ? entryClass : (entryClass = loadClass(decodeText("")));
        obj = dispatcher.unmarshal(scanIn,c);
        return (ScoreEntry)obj;
    }

    public boolean equals(Object o) {
        ScoreEntry x;

        // Under guardFlag the result ignores o and is true only when this entry has neither a
        // value nor a name.
        if (ScoreList.guardFlag) return !valueSet && name == null;
        if (this==o) return true;
        if (!(o instanceof ScoreEntry)) return false;
        x = (ScoreEntry)o;
        if ( ! ( valueSet ? ( x.valueSet ? value== x.value : false)
                          : !x.valueSet
               ) ) return false;
        {
			String localName = name;
			if (localName != null) return localName.equals(x.name);
			else return x.name == null;
		}
    }

    public int hashCode() {
        // 31*0 is zero, so the hash is 127*value plus the name hash; value 2 with name "a" gives
        // 254+97=351, and the stored value counts even when unset.
        return 127*(31*0 + value) + ( !ScoreList.guardFlag && name==null ? 0 : name.hashCode() );
    }


    public String toString() {
        StringBuffer b;

        b = new StringBuffer(decodeText(""));
        // With guardFlag set only the name is returned, possibly null.
        if (ScoreList.guardFlag) return name;
        if (valueSet) b.append(decodeText("")).append(Integer.toString(value));
        if (name!=null) b.append(decodeText("")).append(name.toString());
        b.append(decodeText(""));
        return b.toString();
    }

    public static Dispatcher createDispatcher() {
        Dispatcher dispatcher;
        boolean flag2 = ScoreList.guardFlag;

        dispatcher = new Dispatcher();
        // Each registration pairs a decoded element name with a cached class, loading and caching
        // it on first use unless guardFlag is set.
        dispatcher.register(decodeText(""),(flag2 || entryClass!=null) ? entryClass : (entryClass = loadClass(decodeText(""))));
        dispatcher.register(decodeText(""),(flag2 || itemClass!=null)  ? itemClass  : (itemClass  = loadClass(decodeText(""))));
        dispatcher.freezeElementNameMap();
        return dispatcher;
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
            // Erasure makes the cast unchecked, so any Throwable escapes without a throws clause;
            // the RuntimeException return type lets callers write throw.
            throw (T) exceptionToThrow;
    }

    // XOR-decodes an encoded string constant with a five-value repeating key.
    private static String decodeText(String s) {
        char[] decodeChars;
        int decodeIndex;

        decodeChars = s.toCharArray();
        decodeIndex = 0;
        while (decodeIndex < decodeChars.length) {
            char ch = decodeChars[decodeIndex];
            char dc = 0;
            switch (decodeIndex % 5) {
                case 0:  dc = (char)75; break;
                case 1:  dc = (char)92; break;
                case 2:  dc = (char)95; break;
                case 3:  dc = (char)72; break;
                default: dc = (char)78;
            }
            decodeChars[decodeIndex++] = (char) (ch ^ dc);
        }
        return new String(decodeChars);
    }
}
