/*
 * Models one XML element that carries a single string attribute, with validation, writing to and
 * reading from XML, and value-based equality. unmarshal reads the start tag, accepts one known
 * attribute name at most once, and then takes the end tag. marshal writes the same three parts
 * back out. The static factories open a scanner and build a Dispatcher that maps three element
 * names to classes, which are loaded by name and cached in static fields. Almost every branch
 * first checks ServerSettings2.stateFlag, and the normal path runs only while it is zero.
 */
package quaronia.server.config;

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

public class ConfigElement2 extends MarshallableObject implements Element {
   private String attributeValue;
   static Class elementClass;
   static Class secondElementClass;
   static Class thirdElementClass;

   public String getAttributeValue() {
      return this.attributeValue;
   }

   public void setAttributeValue(String value) {
      // With the flag at zero, a non-null value is stored and the method returns. A null value is
      // stored and then invalidate runs. A nonzero flag skips the store and goes straight to
      // invalidate.
      if (ServerSettings2.stateFlag == 0) {
         this.attributeValue = value;
         if (value != null) {
            return;
         }
      }

      this.invalidate();
   }

   public void validateThis() throws LocalValidationException {
      // Only null fails here. An empty string passes.
      if (this.attributeValue == null) {
         throw new MissingAttributeException(decodeString(""));
      }
   }

   public void validate(Validator validator) throws StructureValidationException {
   }

   public void marshal(Marshaller marshaller) throws IOException {
      XMLWriter writer = marshaller.writer();
      writer.start(decodeString(""));
      // This throws NullPointerException if the attribute was never set, so validateThis must pass
      // first.
      writer.attribute(decodeString(""), this.attributeValue.toString());
      writer.end(decodeString(""));
   }

   public void unmarshal(Unmarshaller unmarshaller) throws UnmarshalException {
      // The flag is read once, so every check in the loop sees the same value.
      int flag = ServerSettings2.stateFlag;
      XMLScanner scanner = unmarshaller.scanner();
      unmarshaller.validator();
      scanner.takeStart(decodeString(""));

      String name;
      do {
         // When no attributes remain, the end tag is consumed and the element is complete.
         if (!scanner.atAttribute()) {
            scanner.takeEnd(decodeString(""));
            return;
         }

         name = scanner.takeAttributeName();
         // With a nonzero flag, the method returns after taking the name without reading its
         // value.
         if (flag != 0) {
            return;
         }

         // Any other attribute name leaves the loop and reaches the InvalidAttributeException
         // below.
         if (!name.equals(decodeString(""))) {
            break;
         }

         // A second occurrence of the accepted name is rejected, not overwritten.
         if (this.attributeValue != null) {
            throw new DuplicateAttributeException(name);
         }

         this.attributeValue = scanner.takeAttributeValue();
      } while (flag == 0);

      // This is reached only through the break above, so name holds the unexpected attribute.
      throw new InvalidAttributeException(name);
   }

   public static ConfigElement2 fromStream(InputStream stream) throws UnmarshalException {
      return fromScanner(XMLScanner.open(stream));
   }

   public static ConfigElement2 fromScanner(XMLScanner scanner) throws UnmarshalException {
      return fromScannerWith(scanner, createDispatcher());
   }

   public static ConfigElement2 fromScannerWith(XMLScanner scanner, Dispatcher dispatcher) throws UnmarshalException {
      // The class is loaded on first use and kept in elementClass, so later calls skip the lookup
      // by name.
      Class type = elementClass;
      if (ServerSettings2.stateFlag == 0) {
         if (type == null) {
            type = loadClass(decodeString(""));
            elementClass = type;
         }
      }

      // The dispatcher picks the type that is built. A result that is not a ConfigElement2 fails
      // this cast.
      return (ConfigElement2) dispatcher.unmarshal(scanner, type);
   }

   public boolean equals(Object o) {
      int flag = ServerSettings2.stateFlag;
      // With the flag at zero, a same reference gives true and a null or foreign argument gives
      // false. Otherwise the attribute values are compared: "a" with "a" is true, null with null
      // is true, and null with "a" is false.
      Object other = this;
      if (flag == 0) {
         if (other == o) {
            return true;
         }

         other = o;
      }

      if (flag == 0) {
         if (!(other instanceof ConfigElement2)) {
            return false;
         }

         other = o;
      }

      ConfigElement2 element = (ConfigElement2) other;
      String value = this.attributeValue;
      if (flag == 0) {
         if (value != null) {
            if (element.attributeValue == null) {
               return false;
            }

            return this.attributeValue.equals(element.attributeValue);
         }

         value = element.attributeValue;
      }

      return value == null;
   }

   public int hashCode() {
      // 127 * 0 is 0, so the hash is just the attribute's hash, or 0 when it is null. This matches
      // equals, because equal strings hash alike.
      int result = 127 * 0;
      String value = this.attributeValue;
      int valueHash;
      if (ServerSettings2.stateFlag == 0) {
         if (value == null) {
            valueHash = 0;
         } else {
            valueHash = this.attributeValue.hashCode();
         }
      } else {
         valueHash = value.hashCode();
      }

      return result + valueHash;
   }

   public String toString() {
      // With the flag at zero, the text is prefix, then an optional separator and value, then
      // suffix. With a nonzero flag, the raw attribute is returned and may be null.
      StringBuffer buffer = new StringBuffer(decodeString(""));
      String value = this.attributeValue;
      if (ServerSettings2.stateFlag == 0) {
         if (value != null) {
            buffer.append(decodeString(""));
            buffer.append(this.attributeValue.toString());
         }

         buffer.append(decodeString(""));
         value = buffer.toString();
      }

      return value;
   }

   public static Dispatcher createDispatcher() {
      int flag = ServerSettings2.stateFlag;
      Dispatcher dispatcher = new Dispatcher();
      String name = decodeString("");
      Class type = elementClass;
      // With a nonzero flag, an empty cache stays null and null is registered as the type.
      if (flag == 0) {
         if (type == null) {
            type = loadClass(decodeString(""));
            elementClass = type;
         }
      }

      dispatcher.register(name, type);
      name = decodeString("");
      type = secondElementClass;
      if (flag == 0) {
         if (type == null) {
            type = loadClass(decodeString(""));
            secondElementClass = type;
         }
      }

      dispatcher.register(name, type);
      name = decodeString("");
      type = thirdElementClass;
      if (flag == 0) {
         if (type == null) {
            type = loadClass(decodeString(""));
            thirdElementClass = type;
         }
      }

      dispatcher.register(name, type);
      // The map is frozen only after all three names are registered.
      dispatcher.freezeElementNameMap();
      return dispatcher;
   }

   static Class loadClass(String className) {
      try {
         // The checked ClassNotFoundException becomes a NoClassDefFoundError that keeps it as the
         // cause, so callers need no throws clause.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }

   // Decodes an obfuscated string by XOR with a repeating five-value key.
   private static String decodeString(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         // The key cycles every five characters. For example, index 7 gives 7 % 5 = 2, which
         // selects 16.
         switch (index % 5) {
         case 0:
            key = 19;
            break;
         case 1:
            key = 92;
            break;
         case 2:
            key = 16;
            break;
         case 3:
            key = 75;
            break;
         default:
            key = 104;
         }

         // XOR is its own inverse, so running this twice restores the input. All keys are below
         // 128, so only the low seven bits change.
         chars[index] = (char) (chars[index] ^ key);
         ++index;
      }

      return new String(chars);
   }
}
