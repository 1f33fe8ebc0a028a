/*
 * Models the root configuration element, which has one required text attribute and an ordered list
 * of NamedItemGroup children, and converts it to and from XML through the javax.xml.bind
 * marshalling classes. unmarshal reads the attribute and then collects child elements into a list
 * guarded by ItemPredicate; marshal writes the attribute and then each child in list order. load,
 * loadFrom and loadWith chain from an input stream to a scanner to a dispatcher from
 * createDispatcher. Classes are resolved by name lazily into static fields that ItemPredicate also
 * reads.
 */
package quaronia.gui.shipyard.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.PredicatedLists.Predicate;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

import obrolia.resource.ResourceBase;

public class ShipyardConfig extends MarshallableObject implements Element  {

    /**
     * Required attribute value; it stays null until set or unmarshalled, and validateThis fails
     * while it is null.
     */
    private String _Text;

 
    public java.lang.String getText() {
        return _Text;
    }

    /**
     * Only a null argument calls invalidate; setting a non-null value calls nothing else.
     */
    public void setText(java.lang.String text) {
        _Text = text;
        if ((text == null))
            invalidate();
    }

    private List _Items;
    {
        // Instance initializers run in textual order, so _ItemPredicate is still null here, and
        // this list therefore gets its own ItemPredicate.
        _Items = PredicatedLists.createInvalidating(this, new ItemPredicate(null), new ArrayList());
    }
    private PredicatedLists.Predicate _ItemPredicate;
    {
        _ItemPredicate = new ItemPredicate(null);
    }

 
    public List getItems() {
        return _Items;
    }

 
    /**
     * Leaves _Items null and marks the object invalid; resetItems installs a fresh empty list, and
     * equals, hashCode and toString accept the null state.
     */
    public void clearItems() {
        _Items = null;
        invalidate();
    }

 
    public void resetItems() {
        _Items = PredicatedLists.createInvalidating(this, _ItemPredicate, new ArrayList());
    }

    public void validateThis()
        throws LocalValidationException
    {
        if ((_Text == null)) {
            throw new MissingAttributeException(xorString(""));
        }
    }

    public void validate(final Validator validator)
        throws StructureValidationException
    {
        {
            // The list predicate makes every element a NamedItemGroup; each is cast to
            // ValidatableObject and handed to the validator in list order.
            Iterator i = _Items.iterator();
            while (i.hasNext()) {
                ValidatableObject elem;
                elem = ((ValidatableObject) i.next());
                validator.validate(elem);
            }
        }
    }

    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter writer = marshaller.writer();
        writer.start(xorString(""));
        // Calls toString on _Text, so the attribute must be set, as validateThis requires. It is
        // written before any child so that it belongs to the start tag.
        writer.attribute(xorString(""), _Text.toString());
        if (_Items.size() > 0) {
            {
                Iterator i = _Items.iterator();
                while (i.hasNext()) {
                    MarshallableObject elem;
                    elem = ((MarshallableObject) i.next());
                    marshaller.marshal(elem);
                }
            }
        }
        writer.end(xorString(""));
    }

    public void unmarshal(Unmarshaller unmarshaller)
        throws UnmarshalException
    {
        XMLScanner scanner = unmarshaller.scanner();
        {
            Validator validator = unmarshaller.validator();
        }
        scanner.takeStart(xorString(""));
        while (scanner.atAttribute()) {
            String attrName;
            attrName = scanner.takeAttributeName();
            if (attrName.equals(xorString(""))) {
                // A value already present counts as a duplicate, so unmarshalling into an object
                // whose text was set beforehand throws even on the first occurrence.
                if (_Text != null) {
                    throw new DuplicateAttributeException(attrName);
                } else {
                    _Text = scanner.takeAttributeValue();
                }
            } else {
                {
                    throw new InvalidAttributeException(attrName);
                }
            }
        }
        {
            // Children are read while the next start tag matches the child element name; each is
            // unmarshalled through the unmarshaller and must be a NamedItemGroup.
            List _listItems = PredicatedLists.create(this, _ItemPredicate, new ArrayList());
            while (scanner.atStart(xorString(""))) {
                {
                    _listItems.add(((NamedItemGroup) unmarshaller.unmarshal()));
                }
            }
            // The collected items are wrapped with createInvalidating, replacing any list held
            // before, so getItems returns the invalidating kind.
            _Items = PredicatedLists.createInvalidating(this, _ItemPredicate, _listItems);
        }
        scanner.takeEnd(xorString(""));
    }


    public static ShipyardConfig load(java.io.InputStream in)
        throws UnmarshalException
    {
        XMLScanner scanner = XMLScanner.open(in);
        return (loadFrom(scanner));
    }


    public static ShipyardConfig loadFrom(XMLScanner scanner)
        throws UnmarshalException
    {
        return loadWith(scanner, createDispatcher());
    }


    public static ShipyardConfig loadWith(XMLScanner scanner, Dispatcher disp)
        throws UnmarshalException
    {
        // The root class is resolved by name once and cached in rootClass; the dispatcher's result
        // is cast to ShipyardConfig.
        return ((ShipyardConfig)(disp.unmarshal(scanner, (ShipyardConfig.rootClass == null? ShipyardConfig.rootClass = classForName(xorString("")): ShipyardConfig.rootClass))));
    }

    public boolean equals(Object rhso) {
        if (this == rhso) {
            return true;
        }
        if (!(rhso instanceof ShipyardConfig)) {
            return false;
        }
        ShipyardConfig rhs = ((ShipyardConfig) rhso);
        if (_Text!= null) {
            if ((rhs._Text == null)||(!_Text.equals(rhs._Text))) {
                return false;
            }
        } else {
            if (rhs._Text != null) {
                return false;
            }
        }
        // A null list, as clearItems leaves, equals only another null list.
        if (_Items!= null) {
            if ((rhs._Items == null)||(!_Items.equals(rhs._Items))) {
                return false;
            }
        } else {
            if (rhs._Items != null) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int currentHashCode = 0;
        currentHashCode = (currentHashCode + (_Text == null? 0 : _Text.hashCode()));
        // Example: a text hash of 2 and a list hash of 5 give (0 + 2) * 127 + 5 = 259; larger
        // values wrap around in int arithmetic.
        currentHashCode = (currentHashCode * 127);
        currentHashCode = (currentHashCode + (_Items == null? 0 : _Items.hashCode()));
        return currentHashCode;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(xorString(""));
        if (_Text!= null) {
            buf.append(xorString(""));
            buf.append(_Text.toString());
        }
        if (_Items!= null) {
            buf.append(xorString(""));
            buf.append(_Items.toString());
        }
        buf.append(xorString(""));
        return buf.toString();
    }

    /**
     * Classes for the dispatcher registrations, null until first needed; ItemPredicate also fills
     * itemClass.
     */
    static Class rootClass;
    static Class entryClass;
    static Class valueClass;
    static Class itemClass;
    /**
     * When non-zero, every createDispatcher call flips ResourceBase.guardToggle.
     */
    public static int guardFlag;

    public static Dispatcher createDispatcher() {
        Dispatcher d = new Dispatcher();
        d.register(xorString(""), (ShipyardConfig.rootClass == null? ShipyardConfig.rootClass = classForName(xorString("")): ShipyardConfig.rootClass));
        d.register(xorString(""), (ShipyardConfig.entryClass == null? ShipyardConfig.entryClass = classForName(xorString("")): ShipyardConfig.entryClass));
        d.register(xorString(""), (ShipyardConfig.valueClass == null? ShipyardConfig.valueClass = classForName(xorString("")): ShipyardConfig.valueClass));
        d.register(xorString(""), (ShipyardConfig.itemClass == null? ShipyardConfig.itemClass = classForName(xorString("")): ShipyardConfig.itemClass));
        // Every registration must come before this call, so the name map is complete when it is
        // frozen and the dispatcher is returned.
        d.freezeElementNameMap();
        // Flips the shared toggle in ResourceBase when the guard flag is set.
        if (guardFlag != 0) {
            // Each call with the flag set flips it again, so two such calls leave the toggle where
            // it started.
            ResourceBase.guardToggle = !ResourceBase.guardToggle;
        }
        return d;
    }

    static Class classForName(String name) {
        try {
            return (java.lang.Class.forName(name));
        } catch (java.lang.ClassNotFoundException ex) {
            // ClassNotFoundException is rethrown as an Error that carries the original cause, so
            // the lazy lookups need no throws clause.
            throw ((java.lang.NoClassDefFoundError)(new NoClassDefFoundError().initCause(ex)));
        }
    }
      // Decodes a string XOR-ed with a repeating five-character key.
      private static String xorString(String input) {
    int keyLength = 5;
    char[] chars = input.toCharArray();
    int limit = (chars.length <= 1) ? 0 : 1;
    // The loop visits each index once; the limit flag is cleared on the first pass, which starts
    // at index 0 anyway.
    for(int i = 0; (limit != 0) || i < chars.length; i++) {
      if (limit == 1) {
        limit = 0;
        i = 0;
      }
      char key;
      switch(i % keyLength) {
        case 0: key = '\013'; break;
        case 1: key = '5'; break;
        case 2: key = '{'; break;
        case 3: key = '^'; break;
        default:key = '<'; 
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
