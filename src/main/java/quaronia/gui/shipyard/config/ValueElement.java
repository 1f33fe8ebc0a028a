/*
 * Holds one required text attribute and maps it to and from an XML element that has no child
 * content. unmarshal expects the start tag, accepts that attribute once, rejects any other and
 * then takes the end tag; marshal writes the same shape. The static load methods reuse the
 * dispatcher that ShipyardConfig builds and resolve this class lazily into selfClass.
 * LeafPredicate admits only instances of this class into lists.
 */
package quaronia.gui.shipyard.config;

import java.io.IOException;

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

public class ValueElement extends MarshallableObject implements Element  {

    private String _Text;

 
    public java.lang.String getText() {
        return _Text;
    }

    /**
     * Only null triggers invalidate; validateThis then reports the missing attribute.
     */
    public void setText(java.lang.String text) {
        _Text = text;
        if ((text == null))
            invalidate();
    }


    public void validateThis()
        throws LocalValidationException
    {
        if ((_Text == null)) {
            throw new MissingAttributeException(xorString(""));
        }
    }

    /**
     * Empty because this element has no children to hand to the validator.
     */
    public void validate(final Validator validator)
        throws StructureValidationException
    {}

    public void marshal(Marshaller marshaller)
        throws IOException
    {
        XMLWriter writer = marshaller.writer();
        writer.start(xorString(""));
        // Calls toString on _Text, so the attribute must be set before marshalling.
        writer.attribute(xorString(""), _Text.toString());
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
                // An attribute set before unmarshal is also treated as a duplicate.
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
        // Nothing is read between the attributes and the end tag, so this element carries no
        // children.
        scanner.takeEnd(xorString(""));
    }


    public static ValueElement load(java.io.InputStream in)
        throws UnmarshalException
    {
        XMLScanner scanner = XMLScanner.open(in);
        return (loadFrom(scanner));
    }


    public static ValueElement loadFrom(XMLScanner scanner)
        throws UnmarshalException
    {
        return loadWith(scanner, createDispatcher());
    }


    public static ValueElement loadWith(XMLScanner scanner, Dispatcher disp)
        throws UnmarshalException
    {
        // The class is looked up by name on the first call only and kept in selfClass for later
        // loads.
        return ((ValueElement)(disp.unmarshal(scanner, (ValueElement.selfClass == null? ValueElement.selfClass = classForName(xorString("")): ValueElement.selfClass))));
    }

    public boolean equals(Object rhso) {
        if (this == rhso) {
            return true;
        }
        if (!(rhso instanceof ValueElement)) {
            return false;
        }
        ValueElement rhs = ((ValueElement) rhso);
        if (_Text!= null) {
            if ((rhs._Text == null)||(!_Text.equals(rhs._Text))) {
                return false;
            }
        } else {
            if (rhs._Text != null) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int currentHashCode = 0;
        // Depends on the text alone, which matches equals; a null text hashes to 0.
        currentHashCode = (currentHashCode + (_Text == null? 0 : _Text.hashCode()));
        return currentHashCode;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(xorString(""));
        if (_Text!= null) {
            buf.append(xorString(""));
            buf.append(_Text.toString());
        }
        buf.append(xorString(""));
        return buf.toString();
    }

    static Class selfClass;

    /**
     * Delegates to ShipyardConfig, so it registers the same element names and also flips
     * ResourceBase.guardToggle when ShipyardConfig.guardFlag is non-zero.
     */
    public static Dispatcher createDispatcher() {
        return ShipyardConfig.createDispatcher();
    }

    static Class classForName(String name) {
        try {
            return (java.lang.Class.forName(name));
        } catch (java.lang.ClassNotFoundException ex) {
            // The lookup failure becomes an unchecked NoClassDefFoundError that keeps the
            // ClassNotFoundException as its cause.
            throw ((java.lang.NoClassDefFoundError)(new NoClassDefFoundError().initCause(ex)));
        }
    }
      // Decodes a string XOR-ed with a repeating five-character key.
      private static String xorString(String input) {
    int keyLength = 5;
    char[] chars = input.toCharArray();
    int limit = (chars.length <= 1) ? 0 : 1;
    // Index i takes key i % 5, so a six-character input reuses the first key for its last
    // character.
    for(int i = 0; (limit != 0) || i < chars.length; i++) {
      if (limit == 1) {
        limit = 0;
        i = 0;
      }
      char key;
      switch(i % keyLength) {
        case 0: key = 'w'; break;
        case 1: key = 'i'; break;
        case 2: key = '0'; break;
        case 3: key = '+'; break;
        default:key = 'c'; 
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }
}
