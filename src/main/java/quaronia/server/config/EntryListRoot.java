/*
 * Binds a root XML element whose content is a run of ServerSettings2 children to a Java object,
 * and the XML binding runtime drives its reads and writes. parseStream calls parseScanner, which
 * calls parseWith; parseWith resolves the root class once into the shared static rootClass and
 * hands the scanner to a dispatcher, which calls back into unmarshal. The items list is wrapped by
 * PredicatedLists, so entries are checked against a ServerSettings2Predicate and edits invalidate
 * this element. Validate, marshal, equals, hashCode and toString all read that list, and most
 * methods only do their main work when ServerSettings2.controlFlag is zero.
 */
package quaronia.server.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Root element holding a list of ServerSettings2 elements.
 */
@SuppressWarnings("all")
public class EntryListRoot
    extends MarshallableRootElement
    implements RootElement
{

    /**
     * Starts as an empty invalidating list, so getItems gives a usable list until clearItems sets
     * the field to null.
     */
    private List items = PredicatedLists.createInvalidating(this, new ServerSettings2Predicate(null), new ArrayList());
    /**
     * resetItems and unmarshal wrap their new lists with this instance rather than making a new
     * predicate each time.
     */
    private PredicatedLists.Predicate itemPredicate = new ServerSettings2Predicate(null);
    static Class rootClass;
    static Class auxClass;
    
    public List getItems() {
        return items;
    }
    
    /**
     * Leaves items null. Equals, hashCode and toString handle that, but validate and marshal
     * iterate items, so resetItems must run before either of them is called again.
     */
    public void clearItems() {
        this.items = null;
        this.invalidate();
    }
    
    /**
     * Replaces the list with a new empty one and, unlike clearItems, does not call invalidate
     * itself.
     */
    public void resetItems() {
        this.items = PredicatedLists.createInvalidating(this, itemPredicate, new ArrayList());
    }
    
    /**
     * There are no local rules, so zero items is an acceptable state.
     */
    public void validateThis()
        throws LocalValidationException
    {
    }
    
    /**
     * Hands each child to the validator in list order and stops early once
     * ServerSettings2.controlFlag is nonzero.
     */
    public void validate(Validator _v)
        throws StructureValidationException
    {
        for (Iterator _i = items.iterator(); _i.hasNext(); ) {
            Object _o = _i.next();
            _v.validate(((ValidatableObject) _o));
            if ((ServerSettings2.controlFlag!= 0)) {
                break;
            }
        }
    }
    
    public void marshal(Marshaller _m)
        throws IOException
    {
        // The flag is read once here; the start tag is written whatever its value, but the
        // children and the end tag only when it is zero.
        int _return = ServerSettings2.controlFlag;
        XMLWriter _w = _m.writer();
        _w.start(decodeString(""));
        if ((_return == 0)) {
            if ((items.size()> 0)) {
                for (Iterator _i = items.iterator(); _i.hasNext(); ) {
                    Object _o = _i.next();
                    _m.marshal(((MarshallableObject) _o));
                    if ((_return != 0)) {
                        return ;
                    }
                    if ((_return != 0)) {
                        break;
                    }
                }
            }
            _w.end(decodeString(""));
        }
    }
    
    public void unmarshal(Unmarshaller _u)
        throws UnmarshalException
    {
        int _return = ServerSettings2.controlFlag;
        XMLScanner _s = _u.scanner();
        Validator _v = _u.validator();
        _s.takeStart(decodeString(""));
        if ((_return == 0)) {
            if ((_s.atAttribute() == false)) {
                // Children collect in a separate list and replace items only after the loop, so if
                // unmarshalling a child throws, items keeps its old contents. For example, three
                // consecutive ServerSettings2 children give a three-entry list that becomes items
                // before the end tag is taken.
                List listtmp = PredicatedLists.create(this, itemPredicate, new ArrayList());
                while (_s.atStart(decodeString(""))) {
                    listtmp.add(((ServerSettings2) _u.unmarshal()));
                    if ((_return != 0)) {
                        return ;
                    }
                    if ((_return != 0)) {
                        break;
                    }
                }
                items = PredicatedLists.createInvalidating(this, itemPredicate, listtmp);
                _s.takeEnd(decodeString(""));
                return ;
            }
        }
        // Reached when the start tag carries an attribute or the flag was nonzero; the exception
        // names the attribute taken from the scanner.
        String _problem = _s.takeAttributeName();
        throw new InvalidAttributeException(_problem);
    }
    
    public static EntryListRoot parseStream(InputStream stream)
        throws UnmarshalException
    {
        return parseScanner(XMLScanner.open(stream));
    }
    
    public static EntryListRoot parseScanner(XMLScanner scanner)
        throws UnmarshalException
    {
        return parseWith(scanner, defaultDispatcher());
    }
    
    public static EntryListRoot parseWith(XMLScanner scanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        // rootClass is a shared cache: the first call with the flag at zero loads the class by
        // name, and later calls reuse it.
        Class targetClass = rootClass;
        if ((ServerSettings2.controlFlag== 0)) {
            if (targetClass == null) {
                targetClass = (rootClass = loadClass(decodeString("")));
            } else {
                targetClass = rootClass;
            }
        }
        return ((EntryListRoot) dispatcher.unmarshal(scanner, targetClass));
    }
    
    /**
     * The same reference is equal, and any object that is not an EntryListRoot, null included, is
     * not. Otherwise items decide: both null is equal, exactly one null is unequal, and two lists
     * are compared with equals.
     */
    public boolean equals(Object object) {
        int _return = ServerSettings2.controlFlag;
        Object o = this;
        if ((_return == 0)) {
            if ((o == object)) {
                return true;
            }
            o = object;
        }
        if ((_return == 0)) {
            if ((o instanceof EntryListRoot) == false) {
                return false;
            }
            o = object;
        }
        EntryListRoot x = ((EntryListRoot) o);
        Object ox = items;
        if ((_return == 0)) {
            if (ox == null) {
                ox = x.items;
            } else {
                boolean ret;
                if (_return == 0) {
                    if (x.items == null) {
                        return false;
                    }
                    ox = this.items;
                }
                ret = ox.equals(x.items);
                if ((_return == 0)) {
                    if ((ret == false)) {
                        ret = false;
                        return ret;
                    }
                    ret = true;
                }
                return ret;
            }
        }
        if (ox != null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * h starts at zero, so the result is the list's hash code, or 0 when items is null.
     */
    public int hashCode() {
        int h = (127*0);
        Object o = this.items;
        int hi;
        if ((ServerSettings2.controlFlag== 0)) {
            if ((o == null)) {
                hi = 0;
            } else {
                o = this.items;
                hi = o.hashCode();
            }
        } else {
            hi = o.hashCode();
        }
        h = (h+ hi);
        return h;
    }
    
    public String toString() {
        // Builds the text from decodeString pieces and appends items.toString() only when items is
        // not null.
        StringBuffer sb = new StringBuffer(decodeString(""));
        if ((ServerSettings2.controlFlag== 0)) {
            if ((items!= null)) {
                sb.append(decodeString(""));
                sb.append(items.toString());
            }
            sb.append(decodeString(""));
        }
        return sb.toString();
    }
    
    public static Dispatcher defaultDispatcher() {
        return ConfigElement2.createDispatcher();
    }
    
    static Class loadClass(String cls) {
        // Wraps ClassNotFoundException in NoClassDefFoundError with the cause attached, so
        // parseWith needs no checked handling for the lookup.
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
        }
    }
    
    // XORs each character with a key cycling over five values
    private static String decodeString(String x) {
        // The key is chosen by i % 5, so a seven-character input uses the five keys and then the
        // first two again; XOR is its own inverse, so applying the method twice returns the input.
        char xi[] = x.toCharArray();
        int i = 0;
        while (i<xi.length) {
            int k;
            switch ((i%5)) {
                case 0:
                    k = 41;
                    break;
                case 1:
                    k = 100;
                    break;
                case 2:
                    k = 103;
                    break;
                case 3:
                    k = 114;
                    break;
                default:
                    k = 118;
                    break;
            }
            xi[i] = ((char) (xi[i]^k));
            i++;
        }
        return new String(xi);
    }

}
