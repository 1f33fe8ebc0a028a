/*
 * Binds one XML element with three string attributes to fields through the javax.xml.bind
 * marshalling framework. Setters store values, and validateThis checks that all three are present.
 * marshal writes them as attributes of a single element, and unmarshal reads them back, rejecting
 * duplicate or unknown names. The static parse methods run stream to scanner to dispatcher and
 * share the lazily cached static rootClass with createDispatcher. Nearly every method branches on
 * the static BattleSettings.bypass flag, which changes which checks and assignments run.
 */
package quaronia.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class AttributeBundle
    extends MarshallableRootElement
    implements RootElement
{


    /**
     * The three attribute values. A null field means the attribute was never set: validateThis
     * rejects it, and marshal calls toString on each field, so all three must be non-null before
     * marshalling.
     */
    private String firstAttr;
    private String secondAttr;
    private String thirdAttr;

    public String getFirstAttr() {
        return firstAttr;
    }

    /**
     * When bypass is clear, the value is stored and a non-null value returns at once. A null
     * value, or any call while bypass is set, falls through to invalidate. With bypass set, the
     * field keeps its old value.
     */
    public void setFirstAttr(String value) {
        if(!BattleSettings.bypass) {
            firstAttr = value;
            if(value != null)
                return;
        }
        invalidate();
    }

    public String getSecondAttr() {
        return secondAttr;
    }

    /**
     * Same rule as setFirstAttr, applied to secondAttr.
     */
    public void setSecondAttr(String value) {
        if(!BattleSettings.bypass) {
            secondAttr = value;
            if(value != null)
                return;
        }
        invalidate();
    }

    public String getThirdAttr() {
        return thirdAttr;
    }

    /**
     * Same rule as setFirstAttr, applied to thirdAttr.
     */
    public void setThirdAttr(String value) {
        if(!BattleSettings.bypass) {
            thirdAttr = value;
            if(value != null)
                return;
        }
        invalidate();
    }

    /**
     * Checks the fields in order through one local. Each passed null check loads the next field,
     * so the first missing attribute raises MissingAttributeException. With bypass set, neither
     * block runs, and only firstAttr reaches the final test.
     */
    public void validateThis()
        throws LocalValidationException
    {
        boolean bypass = BattleSettings.bypass;
        String value = firstAttr;
        if(!bypass) {
            if(value == null)
                throw new MissingAttributeException(decrypt(""));
            value = secondAttr;
        }
        if(!bypass) {
            if(value == null)
                throw new MissingAttributeException(decrypt(""));
            value = thirdAttr;
        }
        if(value == null)
            throw new MissingAttributeException(decrypt(""));
    }

    /**
     * The element has no children, so structural validation has nothing to visit.
     */
    public void validate(Validator validator)
        throws StructureValidationException
    {
    }

    /**
     * Writes a start tag, the three attributes in field order, then the end tag. A null field here
     * ends in NullPointerException from toString, so callers validate first.
     */
    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter writer = marshaller.writer();
        writer.start(decrypt(""));
        writer.attribute(decrypt(""), firstAttr.toString());
        writer.attribute(decrypt(""), secondAttr.toString());
        writer.attribute(decrypt(""), thirdAttr.toString());
        writer.end(decrypt(""));
    }

    /**
     * Takes the start tag, then loops while attributes remain and matches each name to a field. A
     * field is filled only while it is still null, so a repeated name throws
     * DuplicateAttributeException. The fields are not cleared first, so reading into an instance
     * that already holds a value also reports that attribute as a duplicate.
     */
    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        boolean bypass = BattleSettings.bypass;
        XMLScanner scanner = unmarshaller.scanner();
        unmarshaller.validator();
        scanner.takeStart(decrypt(""));
        while(scanner.atAttribute()) {
            String s = scanner.takeAttributeName();
            // With bypass set, the method returns after taking the first attribute name, without
            // reading its value or the end tag.
            if(bypass)
                return;
            if(s.equals(decrypt(""))) {
                if(firstAttr != null)
                    throw new DuplicateAttributeException(s);
                firstAttr = scanner.takeAttributeValue();
                continue;
            }
            if(s.equals(decrypt(""))) {
                if(secondAttr != null)
                    throw new DuplicateAttributeException(s);
                secondAttr = scanner.takeAttributeValue();
                continue;
            }
            if(s.equals(decrypt(""))) {
                if(thirdAttr != null)
                    throw new DuplicateAttributeException(s);
                thirdAttr = scanner.takeAttributeValue();
                continue;
            }
            // A name matching none of the three fields ends the parse.
            throw new InvalidAttributeException(s);
        }
        scanner.takeEnd(decrypt(""));
    }

    /**
     * Opens a scanner on the stream and passes it to parseScanner, which builds a fresh dispatcher
     * on every call.
     */
    public static AttributeBundle parseStream(InputStream is)
        throws UnmarshalException
    {
        return parseScanner(XMLScanner.open(is));
    }

    public static AttributeBundle parseScanner(XMLScanner scanner)
        throws UnmarshalException
    {
        return parseWithDispatcher(scanner, createDispatcher());
    }

    /**
     * Resolves the class to unmarshal as on first use and stores it in rootClass, so later calls
     * skip loadClass. With bypass set, the cached value is used as it stands, even while still
     * null. The dispatcher's result is cast to AttributeBundle, so a dispatcher mapping the
     * element to another class gives ClassCastException.
     */
    public static AttributeBundle parseWithDispatcher(XMLScanner scanner, Dispatcher dispatcher)
        throws UnmarshalException
    {
        Class c = rootClass;
        if(!BattleSettings.bypass) {
            if(c == null) {
                c = loadClass(decrypt(""));
                rootClass = c;
            } else {
                c = rootClass;
            }
        }
        return (AttributeBundle)dispatcher.unmarshal(scanner, c);
    }

    /**
     * Compares the fields pairwise in order: two nulls match, and null against non-null does not.
     * Each labelled block leaves the next field in value for the following block to test. Example:
     * (a, null, c) against (a, null, c) passes the first block, sees both second fields null, then
     * compares c with c and returns true.
     */
    public boolean equals(Object object)
    {
        boolean bypass = BattleSettings.bypass;
        Object other = this;
        if(!bypass) {
            if(other == object)
                return true;
            other = object;
        }
        if(!bypass) {
            if(!(other instanceof AttributeBundle))
                return false;
            other = object;
        }
        // With bypass clear, other has passed the identity and instanceof checks before this cast.
        // With bypass set, other is still this.
        AttributeBundle bundle = (AttributeBundle)other;
        String value = firstAttr;
        first: {
            if(!bypass) {
                if(value != null) {
                    value = bundle.firstAttr;
                    if(!bypass) {
                        if(value == null)
                            return false;
                        value = firstAttr;
                    }
                    if(!bypass) {
                        if(!value.equals(bundle.firstAttr))
                            return false;
                        value = secondAttr;
                    }
                    break first;
                }
                value = bundle.firstAttr;
            }
            if(!bypass) {
                if(value != null)
                    return false;
                value = secondAttr;
            }
        }
        second: {
            if(!bypass) {
                if(value != null) {
                    value = bundle.secondAttr;
                    if(!bypass) {
                        if(value == null)
                            return false;
                        value = secondAttr;
                    }
                    if(!bypass) {
                        if(!value.equals(bundle.secondAttr))
                            return false;
                        value = thirdAttr;
                    }
                    break second;
                }
                value = bundle.secondAttr;
            }
            if(!bypass) {
                if(value != null)
                    return false;
                value = thirdAttr;
            }
        }
        boolean equal;
        if(!bypass) {
            // Third field: a non-null value must equal the other's thirdAttr. A null value
            // requires the other's thirdAttr to be null as well.
            if(value != null) {
                String compared = bundle.thirdAttr;
                if(!bypass) {
                    if(compared == null)
                        return false;
                    compared = thirdAttr;
                }
                equal = compared.equals(bundle.thirdAttr);
                if(!bypass) {
                    if(!equal)
                        return false;
                    return true;
                }
                return equal;
            }
            value = bundle.thirdAttr;
        }
        if(value != null)
            return false;
        equal = true;
        return equal;
    }

    /**
     * Folds the three field hashes as 127*127*h1 + 127*h2 + h3, with a null field counting 0.
     * Example: (null, null, null) hashes to 0. Equal fields under equals give equal hashes, and
     * int overflow simply wraps. With bypass set, the null checks are skipped and each field's
     * hashCode is called directly.
     */
    public int hashCode()
    {
        boolean bypass = BattleSettings.bypass;
        int result = 127 * 0;
        String first = firstAttr;
        int firstHash;
        if(!bypass) {
            if(first == null) {
                firstHash = 0;
            } else {
                first = firstAttr;
                firstHash = first.hashCode();
            }
        } else {
            firstHash = first.hashCode();
        }
        result = 127 * (result + firstHash);
        String second = secondAttr;
        int secondHash;
        if(!bypass) {
            if(second == null) {
                secondHash = 0;
            } else {
                second = secondAttr;
                secondHash = second.hashCode();
            }
        } else {
            secondHash = second.hashCode();
        }
        result = 127 * (result + secondHash);
        String third = thirdAttr;
        int thirdHash;
        if(!bypass) {
            if(third == null) {
                thirdHash = 0;
            } else {
                third = thirdAttr;
                thirdHash = third.hashCode();
            }
        } else {
            thirdHash = third.hashCode();
        }
        return result + thirdHash;
    }

    /**
     * Builds a prefix, then a label and value for each non-null field in order, then a suffix.
     * With bypass set, nothing is appended, and the method returns firstAttr itself instead of the
     * buffer text.
     */
    public String toString()
    {
        boolean bypass = BattleSettings.bypass;
        StringBuffer stringbuffer = new StringBuffer(decrypt(""));
        String s = firstAttr;
        if(!bypass) {
            if(s != null) {
                stringbuffer.append(decrypt(""));
                stringbuffer.append(firstAttr.toString());
            }
            s = secondAttr;
        }
        if(!bypass) {
            if(s != null) {
                stringbuffer.append(decrypt(""));
                stringbuffer.append(secondAttr.toString());
            }
            s = thirdAttr;
        }
        if(!bypass) {
            if(s != null) {
                stringbuffer.append(decrypt(""));
                stringbuffer.append(thirdAttr.toString());
            }
            stringbuffer.append(decrypt(""));
            s = stringbuffer.toString();
        }
        return s;
    }

    /**
     * Registers one element name against the root class, resolved and cached in rootClass exactly
     * as in parseWithDispatcher. It then freezes the dispatcher's element-name map before
     * returning it.
     */
    public static Dispatcher createDispatcher()
    {
        Dispatcher dispatcher = new Dispatcher();
        String s = decrypt("");
        Class c = rootClass;
        if(!BattleSettings.bypass) {
            if(c == null) {
                c = loadClass(decrypt(""));
                rootClass = c;
            } else {
                c = rootClass;
            }
        }
        dispatcher.register(s, c);
        dispatcher.freezeElementNameMap();
        return dispatcher;
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError carrying the original as its
     * cause, so callers handle no checked exception.
     */
    static Class loadClass(String s)
    {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decrypt(String s)
    {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key repeats every five characters, so positions 0 and 5 share one. XOR with the
            // same key undoes itself, so applying the method twice returns the input.
            switch(index % 5) {
            case 0:
                key = 82;
                break;
            case 1:
                key = 104;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 19;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    /**
     * Root class shared by the static parse and dispatcher methods, filled on the first call that
     * finds it null.
     */
    static Class rootClass;
}
