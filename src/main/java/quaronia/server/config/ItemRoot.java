/*
 * Binds a root XML element that wraps exactly one ServerSettings2 child. unmarshal takes the start
 * tag, rejects any attribute, reads one child and then takes the end tag, and marshal writes the
 * same shape back without testing the flag. validateThis requires the child to be present, and
 * validate passes it on to the validator. The static parse methods chain down to parseWith, which
 * caches the resolved class in rootClass and lets the dispatcher from ServerSettings2 drive
 * unmarshal.
 */
package quaronia.server.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * Root element wrapping a single ServerSettings2 element.
 */
@SuppressWarnings("all")
public class ItemRoot
    extends MarshallableRootElement
    implements RootElement
{

    private ServerSettings2 child;
    static Class rootClass;
    
    public ServerSettings2 getChild() {
        return child;
    }
    
    /**
     * With the flag at zero, a non-null value is stored and the method returns without
     * invalidating, while a null value is stored and then invalidate runs. With the flag nonzero,
     * nothing is stored and only invalidate runs.
     */
    public void setChild(ServerSettings2 x) {
        if ((ServerSettings2.controlFlag== 0)) {
            this.child = x;
            if ((x!= null)) {
                return ;
            }
        }
        this.invalidate();
    }
    
    public void validateThis()
        throws LocalValidationException
    {
        // A missing child fails local validation, so validate and marshal are reached only with
        // content in place when validation is run first.
        if ((this.child == null)) {
            throw new MissingContentException(decodeString(""));
        }
    }
    
    public void validate(Validator _v)
        throws StructureValidationException
    {
        _v.validate(this.child);
    }
    
    public void marshal(Marshaller _m)
        throws IOException
    {
        // Writes the start tag, the single child and the end tag in that order, with no flag
        // check.
        XMLWriter _w = _m.writer();
        _w.start(decodeString(""));
        _m.marshal(this.child);
        _w.end(decodeString(""));
    }
    
    public void unmarshal(Unmarshaller _u)
        throws UnmarshalException
    {
        XMLScanner _s = _u.scanner();
        Validator _v = _u.validator();
        // A nonzero flag skips the attribute check and the child, but the end tag is still taken.
        _s.takeStart(decodeString(""));
        if ((ServerSettings2.controlFlag== 0)) {
            if (_s.atAttribute()) {
                String _problem = _s.takeAttributeName();
                throw new InvalidAttributeException(_problem);
            }
            // Exactly one child is read and cast to ServerSettings2, replacing any earlier child
            // without calling invalidate.
            this.child = ((ServerSettings2) _u.unmarshal());
        }
        _s.takeEnd(decodeString(""));
    }
    
    public static ItemRoot parseStream(InputStream stream)
        throws UnmarshalException
    {
        return parseScanner(XMLScanner.open(stream));
    }
    
    public static ItemRoot parseScanner(XMLScanner scanner)
        throws UnmarshalException
    {
        return parseWith(scanner, defaultDispatcher());
    }
    
    public static ItemRoot parseWith(XMLScanner scanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        // The first call with the flag at zero loads the class by name into the shared static
        // field, and later calls reuse it.
        Class targetClass = rootClass;
        if ((ServerSettings2.controlFlag== 0)) {
            if (targetClass == null) {
                targetClass = (rootClass = loadClass(decodeString("")));
            } else {
                targetClass = rootClass;
            }
        }
        return ((ItemRoot) dispatcher.unmarshal(scanner, targetClass));
    }
    
    /**
     * The same reference is equal, and null or any non-ItemRoot is not. Otherwise two null
     * children are equal, one null child is unequal, and two children are compared with their own
     * equals.
     */
    public boolean equals(Object object) {
        Object oi = this;
        if ((ServerSettings2.controlFlag== 0)) {
            if ((oi == object)) {
                return true;
            }
            oi = object;
        }
        if ((ServerSettings2.controlFlag== 0)) {
            if ((oi instanceof ItemRoot) == false) {
                return false;
            }
            oi = object;
        }
        ItemRoot x = ((ItemRoot) oi);
        Object oix = this.child;
        if ((ServerSettings2.controlFlag== 0)) {
            if (oix == null) {
                oix = x.child;
            } else {
                boolean ret;
                if (ServerSettings2.controlFlag == 0) {
                    if (x.child == null) {
                        return false;
                    }
                    oix = child;
                }
                ret = oix.equals(x.child);
                if ((ServerSettings2.controlFlag == 0)) {
                    if ((ret == false)) {
                        ret = false;
                        return ret;
                    }
                    ret = true;
                }
                return ret;
            }
        }
        if (oix != null) {
            return false;
        } else {
            return true;
        }
    }
    
    public int hashCode() {
        // Starts from zero, so the hash is the child's hash code, or 0 when there is no child.
        int h = (127*0);
        Object o = this.child;
        int hi;
        if ((ServerSettings2.controlFlag== 0)) {
            if ((o == null)) {
                hi = 0;
            } else {
                o = this.child;
                hi = o.hashCode();
            }
        } else {
            hi = o.hashCode();
        }
        h = (h+ hi);
        return h;
    }
    
    public String toString() {
        // The child's text is appended only when a child is set, between pieces returned by
        // decodeString.
        StringBuffer sb = new StringBuffer(decodeString(""));
        if ((ServerSettings2.controlFlag== 0)) {
            if ((this.child!= null)) {
                sb.append(decodeString(""));
                sb.append(this.child.toString());
            }
            sb.append(decodeString(""));
        }
        return sb.toString();
    }
    
    public static Dispatcher defaultDispatcher() {
        // parseScanner uses this dispatcher, which comes from ServerSettings2 rather than a
        // separate config element class.
        return ServerSettings2.getDefaultDispatcher();
    }
    
    static Class loadClass(String cls) {
        // A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException kept as
        // its cause.
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
        }
    }
    
    // XORs each character with a key cycling over five values
    private static String decodeString(String x) {
        // Characters cycle through five keys by i % 5; a second pass with the same keys restores
        // the input, because XOR undoes itself.
        char xi[] = x.toCharArray();
        int i = 0;
        while (i<xi.length) {
            int k;
            switch ((i%5)) {
                case 0:
                    k = 85;
                    break;
                case 1:
                    k = 65;
                    break;
                case 2:
                    k = 5;
                    break;
                case 3:
                    k = 28;
                    break;
                default:
                    k = 69;
                    break;
            }
            xi[i] = ((char) (xi[i]^k));
            i++;
        }
        return new String(xi);
    }

}
