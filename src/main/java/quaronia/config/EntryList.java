/*
 * Binds an XML element that wraps a sequence of ConfigElement children to a list field. The list
 * is built through PredicatedLists with this object as owner and an ElementPredicate. marshal
 * writes the wrapper tag and hands each child to the marshaller. unmarshal collects children while
 * the scanner sits at their start tag, then stores them as a new list. Parsing delegates element
 * lookup to the ConfigElement dispatcher and caches the root class in the static rootClass.
 * Several methods take different paths when BattleSettings.bypass is set.
 */
package quaronia.config;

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
import javax.xml.bind.PredicatedLists.Predicate;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class EntryList
    extends MarshallableRootElement
    implements RootElement
{


    /**
     * The initial list uses its own ElementPredicate instance. itemPredicate is the one given to
     * every list built later by resetItems and unmarshal.
     */
    private List items = PredicatedLists.createInvalidating(this, new ElementPredicate(null), new ArrayList());
    private Predicate itemPredicate = new ElementPredicate(null);

    public List getItems() {
        return this.items;
    }

    /**
     * Leaves items null and calls invalidate. validate and marshal dereference items without a
     * null check, so resetItems or unmarshal must run before either.
     */
    public void clearItems() {
        this.items = null;
        invalidate();
    }

    /**
     * Replaces the list with a new empty one. Unlike clearItems, it does not call invalidate.
     */
    public void resetItems() {
        this.items = PredicatedLists.createInvalidating(this, itemPredicate, new ArrayList());
    }

    public void validateThis()
        throws LocalValidationException
    {
    }

    /**
     * Hands each child to the validator in list order. With bypass set, the loop stops after the
     * first child.
     */
    public void validate(Validator validator)
        throws StructureValidationException
    {
        Iterator iterator = items.iterator();
        while(iterator.hasNext()) {
            ValidatableObject item = (ValidatableObject)iterator.next();
            validator.validate(item);
            if(BattleSettings.bypass)
                break;
        }
    }

    /**
     * Writes the start tag, each child through the marshaller, then the end tag. An empty list
     * goes straight to the end tag. With bypass set, only the start tag is written.
     */
    public void marshal(Marshaller marshaller)
        throws IOException
    {
        boolean bypass = BattleSettings.bypass;
        XMLWriter writer = marshaller.writer();
        writer.start(decrypt(""));
        if(!bypass) {
            if(items.size() > 0) {
                Iterator iterator = items.iterator();
                do {
                    if(!iterator.hasNext())
                        break;
                    marshaller.marshal((MarshallableObject)iterator.next());
                    if(bypass)
                        return;
                } while(!bypass);
            }
            writer.end(decrypt(""));
        }
    }

    /**
     * Any attribute on the wrapper is rejected with InvalidAttributeException. Otherwise each
     * matching child is unmarshalled, cast to ConfigElement and gathered in a list built by
     * PredicatedLists.create. That list is rewrapped with createInvalidating and stored only after
     * the loop, so earlier items are replaced, not appended to. With bypass set, control drops to
     * takeAttributeName and the exception.
     */
    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        boolean bypass = BattleSettings.bypass;
        XMLScanner scanner = unmarshaller.scanner();
        unmarshaller.validator();
        scanner.takeStart(decrypt(""));
        if(!bypass) {
            if(!scanner.atAttribute()) {
                List l = PredicatedLists.create(this, itemPredicate, new ArrayList());
                while(scanner.atStart(decrypt(""))) {
                    l.add((ConfigElement)unmarshaller.unmarshal());
                    if(bypass)
                        return;
                    if(bypass)
                        break;
                }
                items = PredicatedLists.createInvalidating(this, itemPredicate, l);
                scanner.takeEnd(decrypt(""));
                return;
            }
        }
        String s = scanner.takeAttributeName();
        throw new InvalidAttributeException(s);
    }

    /**
     * Opens a scanner on the stream and parses with a freshly created dispatcher.
     */
    public static EntryList parseStream(InputStream is)
        throws UnmarshalException
    {
        return parseScanner(XMLScanner.open(is));
    }

    public static EntryList parseScanner(XMLScanner scanner)
        throws UnmarshalException
    {
        return parseWithDispatcher(scanner, createDispatcher());
    }

    /**
     * Resolves and caches the root class on first use, as AttributeBundle does. With bypass set,
     * rootClass is used as it stands.
     */
    public static EntryList parseWithDispatcher(XMLScanner scanner, Dispatcher dispatcher)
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
        return (EntryList)dispatcher.unmarshal(scanner, c);
    }

    /**
     * Two lists are equal when both are null, or both non-null and List.equals holds, which
     * compares elements in order. An identical reference returns true at once.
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
            if(!(other instanceof EntryList))
                return false;
            other = object;
        }
        EntryList entrylist = (EntryList)other;
        List list = items;
        boolean equal;
        if(!bypass) {
            if(list != null) {
                List compared = entrylist.items;
                if(!bypass) {
                    if(compared == null)
                        return false;
                    compared = items;
                }
                equal = compared.equals(entrylist.items);
                if(!bypass) {
                    if(!equal)
                        return false;
                    return true;
                }
                return equal;
            }
            list = entrylist.items;
        }
        if(list != null)
            return false;
        equal = true;
        return equal;
    }

    /**
     * The hash is items.hashCode(), or 0 when items is null, which matches equals. The 127 * 0
     * seed adds nothing. With bypass set, the null check is skipped.
     */
    public int hashCode()
    {
        int result = 127 * 0;
        List list = items;
        int itemsHash;
        if(!BattleSettings.bypass) {
            if(list == null) {
                itemsHash = 0;
            } else {
                list = items;
                itemsHash = list.hashCode();
            }
        } else {
            itemsHash = list.hashCode();
        }
        return result + itemsHash;
    }

    /**
     * Prefix, then a label and the list text when items is non-null, then a suffix. With bypass
     * set, only the prefix is returned.
     */
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer(decrypt(""));
        if(!BattleSettings.bypass) {
            if(items != null) {
                stringbuffer.append(decrypt(""));
                stringbuffer.append(items.toString());
            }
            stringbuffer.append(decrypt(""));
        }
        return stringbuffer.toString();
    }

    /**
     * Uses ConfigElement's dispatcher, so the element names accepted while parsing are those that
     * class registers.
     */
    public static Dispatcher createDispatcher()
    {
        return ConfigElement.createDispatcher();
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError carrying the original as its
     * cause.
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
            // Same five-step repeating XOR as in AttributeBundle but with its own key values, so
            // applying it twice returns the input.
            switch(index % 5) {
            case 0:
                key = 105;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 125;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    /**
     * Root class cached on the first parseWithDispatcher call that finds it null.
     */
    static Class rootClass;
    static Class fallbackClass;
}
