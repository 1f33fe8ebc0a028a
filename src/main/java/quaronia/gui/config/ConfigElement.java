/*
 * Holds one configuration element's seven optional int attributes, two string attributes and a
 * list of child entries, and converts it to and from XML through the javax.xml.bind marshalling
 * framework. Each int has a paired flag, so an unset value is distinct from zero: its getter
 * throws NoValueException while the flag is false, and the int setters and every clear method call
 * invalidate. unmarshal reads the attributes and then the nested child elements into the list.
 * validateThis checks that first, second, fifth, title and the item list are present, and marshal
 * writes the same attributes and children back. equals, hashCode and toString look only at ints
 * whose flag is set and at non-null references.
 */
package quaronia.gui.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

/**
 * As a MarshallableObject and Element, it supplies marshal, unmarshal, validateThis and validate,
 * which the bound framework calls, while the static parse methods let callers start from a stream
 * or scanner.
 */
public class ConfigElement
  extends MarshallableObject
  implements Element
{
  /**
   * Each int attribute is paired with a Set flag, and the flag, not the int, decides whether the
   * attribute exists. A stored 0 with a false flag counts as absent in every method here.
   */
  private int first;
  private boolean firstSet;
  private int second;
  private boolean secondSet;
  private int third;
  private boolean thirdSet;
  private int fourth;
  private boolean fourthSet;
  private int fifth;
  private boolean fifthSet;
  private int sixth;
  private boolean sixthSet;
  private int seventh;
  private boolean seventhSet;
  private String name;
  private String title;
  /**
   * Starts as an empty list from createInvalidating, the same factory resetItems and unmarshal
   * use. A fresh element therefore already has an item list and passes the items check in
   * validateThis.
   */
  private List items = PredicatedLists.createInvalidating(this, new ItemPredicate(null), new ArrayList());

  /**
   * Shared by resetItems and unmarshal when they rebuild the list, while the initial list above
   * gets its own ItemPredicate instance.
   */
  private PredicatedLists.Predicate itemPredicate = new ItemPredicate(null);

  public int getFirst()
  {
    // Reading an unset attribute throws rather than returning the default 0, so callers that
    // cannot be sure should check hasFirst first; all seven int getters behave this way.
    if ((this.firstSet ? 1 : 0) == 0) {
      throw new NoValueException("");
    }
    return this.first;
  }

  public void setFirst(int param)
  {
    this.first = param;
    this.firstSet = true;
    // Every int setter ends with invalidate, unlike setName and setTitle, which call it only when
    // given null.
    invalidate();
  }

  public boolean hasFirst() {
    return this.firstSet;
  }

  /**
   * Only drops the flag. The stored int stays, but equals, hashCode, toString and marshal ignore
   * it until the attribute is set again.
   */
  public void clearFirst() {
    this.firstSet = false;
    invalidate();
  }

  public int getSecond()
  {
    if ((this.secondSet ? 1 : 0) == 0) {
      throw new NoValueException("");
    }
    return this.second;
  }

  public void setSecond(int param)
  {
    this.second = param;
    this.secondSet = true;
    invalidate();
  }

  public boolean isSecondSet() {
    return this.secondSet;
  }

  public void clearSecond() {
    this.secondSet = false;
    invalidate();
  }

  public int getThird()
  {
    if ((this.thirdSet ? 1 : 0) == 0) {
      throw new NoValueException(decodeString(""));
    }
    return this.third;
  }

  public void setThird(int param)
  {
    this.third = param;
    this.thirdSet = true;
    invalidate();
  }

  public boolean hasThird() {
    return this.thirdSet;
  }

  public void clearThird() {
    this.thirdSet = false;
    invalidate();
  }

  public int getFourth()
  {
    if ((this.fourthSet ? 1 : 0) == 0) {
      throw new NoValueException(decodeString(""));
    }
    return this.fourth;
  }

  public void setFourth(int param)
  {
    this.fourth = param;
    this.fourthSet = true;
    invalidate();
  }

  public boolean hasFourth() {
    return this.fourthSet;
  }

  public void clearFourth() {
    this.fourthSet = false;
    invalidate();
  }

  public int getFifth()
  {
    if (!this.fifthSet) {
      throw new NoValueException(decodeString(""));
    }
    return this.fifth;
  }

  public void setFifth(int param)
  {
    this.fifth = param;
    this.fifthSet = true;
    invalidate();
  }

  public boolean hasFifth() {
    return this.fifthSet;
  }

  public void clearFifth() {
    this.fifthSet = false;
    invalidate();
  }

  public int getSixth()
  {
    if ((this.sixthSet ? 1 : 0) == 0) {
      throw new NoValueException(decodeString(""));
    }
    return this.sixth;
  }

  public void setSixth(int param)
  {
    this.sixth = param;
    this.sixthSet = true;
    invalidate();
  }

  public boolean hasSixth() {
    return this.sixthSet;
  }

  public void clearSixth() {
    this.sixthSet = false;
    invalidate();
  }

  public int getSeventh()
  {
    if ((this.seventhSet ? 1 : 0) == 0) {
      throw new NoValueException(decodeString(""));
    }
    return this.seventh;
  }

  public void setSeventh(int param)
  {
    this.seventh = param;
    this.seventhSet = true;
    invalidate();
  }

  public boolean hasSeventh() {
    return this.seventhSet;
  }

  public void clearSeventh() {
    this.seventhSet = false;
    invalidate();
  }

  public String getName() {
    return this.name;
  }

  // Only clearing the value invalidates.
  public void setName(String param) {
    this.name = param;
    if (param == null) {
      invalidate();
    }
  }

  public String getTitle() {
    return this.title;
  }

  // Only clearing the value invalidates.
  public void setTitle(String param) {
    this.title = param;
    if (param == null) {
      invalidate();
    }
  }

  public List getItems() {
    return this.items;
  }

  public void clearItems() {
    // After this, getItems returns null and validateThis raises MissingContentException until
    // resetItems or unmarshal installs a new list.
    this.items = null;
    invalidate();
  }

  public void resetItems() {
    // Installs a new empty list without calling invalidate, unlike clearItems.
    this.items = PredicatedLists.createInvalidating(this, this.itemPredicate, new ArrayList());
  }

  public void validateThis()
    throws LocalValidationException
  {
    // Checks only presence, in this order: first, second, fifth, title, then the item list. Only
    // the first missing one is reported; third, fourth, sixth, seventh and name may stay unset.
    if (!this.firstSet) {
      throw new MissingAttributeException("");
    }
    if (!this.secondSet) {
      throw new MissingAttributeException("");
    }
    if (!this.fifthSet) {
      throw new MissingAttributeException(decodeString(""));
    }
    if (this.title == null) {
      throw new MissingAttributeException(decodeString(""));
    }
    if (this.items == null) {
      throw new MissingContentException(decodeString(""));
    }
  }

  public void validate(Validator param)
    throws StructureValidationException
  {
    // Hands each child to the Validator in list order. Every element must be a ValidatableObject,
    // or the cast throws ClassCastException.
    Iterator itemsIter = this.items.iterator();
    while (itemsIter.hasNext()) {
      ValidatableObject o = (ValidatableObject)itemsIter.next();
      param.validate(o);
    }
  }

  public void marshal(Marshaller m)
    throws IOException
  {
    XMLWriter w = m.writer();
    w.start(decodeString(""));
    // Required values go through the getters, so an unset first, second or fifth throws
    // NoValueException here. Optional ints are written only when their flag is set, and name only
    // when non-null.
    w.attribute("", Integer.toString(getFirst()));
    w.attribute("", Integer.toString(getSecond()));
    if (this.thirdSet) {
      w.attribute(decodeString(""), Integer.toString(getThird()));
    }
    if (this.fourthSet) {
      w.attribute(decodeString(""), Integer.toString(getFourth()));
    }
    w.attribute(decodeString(""), Integer.toString(getFifth()));
    if (this.sixthSet) {
      w.attribute(decodeString(""), Integer.toString(getSixth()));
    }
    if (this.seventhSet) {
      w.attribute(decodeString(""), Integer.toString(getSeventh()));
    }
    if (this.name != null) {
      w.attribute(decodeString(""), this.name.toString());
    }
    w.attribute(decodeString(""), this.title.toString());
    // Children are written in list order after all attributes, because in XML attributes have to
    // precede an element's child content.
    Iterator itemsIter = this.items.iterator();
    while (itemsIter.hasNext()) {
      MarshallableObject o = (MarshallableObject)itemsIter.next();
      m.marshal(o);
    }
    w.end(decodeString(""));
  }

  public void unmarshal(Unmarshaller u) throws UnmarshalException {
    XMLScanner s = u.scanner();
    Validator v = u.validator();
    s.takeStart(decodeString(""));
    // Attributes may arrive in any order, and each branch refuses a second occurrence by checking
    // its flag or non-null string. The flags are not cleared first, so unmarshalling into an
    // object that already holds a value raises DuplicateAttributeException.
    while (s.atAttribute()) {
      String localName = s.takeAttributeName();
      if (localName.equals("")) {
        if (this.firstSet)
          throw new DuplicateAttributeException(localName);
        try {
          // Any parse failure is wrapped in ConversionException carrying the attribute name, for
          // example a non-numeric value or 3000000000, which exceeds int range. The flag line
          // below is then never reached, so the attribute stays unset.
          this.first = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.firstSet = true;
      } else if (localName.equals("")) {
        if (this.secondSet)
          throw new DuplicateAttributeException(localName);
        try {
          this.second = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.secondSet = true;
      } else if (localName.equals(decodeString(""))) {
        if (this.thirdSet)
          throw new DuplicateAttributeException(localName);
        try {
          this.third = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.thirdSet = true;
      } else if (localName.equals(decodeString(""))) {
        if (this.fourthSet)
          throw new DuplicateAttributeException(localName);
        try {
          this.fourth = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.fourthSet = true;
      } else if (localName.equals(decodeString(""))) {
        if (this.fifthSet)
          throw new DuplicateAttributeException(localName);
        try {
          this.fifth = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.fifthSet = true;
      } else if (localName.equals(decodeString(""))) {
        if (this.sixthSet)
          throw new DuplicateAttributeException(localName);
        try {
          this.sixth = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.sixthSet = true;
      } else if (localName.equals(decodeString(""))) {
        if (this.seventhSet)
          throw new DuplicateAttributeException(localName);
        try {
          this.seventh = Integer.parseInt(s.takeAttributeValue());
        }
        catch (Exception e) {
          throw new ConversionException(localName, e);
        }
        this.seventhSet = true;
      } else if (localName.equals(decodeString(""))) {
        if (this.name != null)
          throw new DuplicateAttributeException(localName);
        this.name = s.takeAttributeValue();
      } else if (localName.equals(decodeString(""))) {
        if (this.title != null)
          throw new DuplicateAttributeException(localName);
        this.title = s.takeAttributeValue();
      } else
        throw new InvalidAttributeException(localName);
    }
    // Children are collected in a list made by create and wrapped with createInvalidating only
    // after the loop, so the items field is replaced once, with the complete list.
    List l = PredicatedLists.create(this, this.itemPredicate, new ArrayList());

    // Loops while the next element carries the child start tag. Each child is unmarshalled by the
    // Unmarshaller and cast to EntryList, so any other type there throws ClassCastException.
    while (s.atStart(decodeString("")))
      l.add((EntryList)u.unmarshal());
    this.items = PredicatedLists.createInvalidating(this, this.itemPredicate, l);
    s.takeEnd(decodeString(""));
  }

  public static ConfigElement parse(InputStream in)
    throws UnmarshalException
  {
    // Chains stream to scanner and scanner to the default dispatcher, ending in the three-argument
    // parse.
    return parse(XMLScanner.open(in));
  }

  public static ConfigElement parse(XMLScanner s) throws UnmarshalException {
    return parse(s, defaultDispatcher());
  }

  public static ConfigElement parse(XMLScanner s, Dispatcher d)
    throws UnmarshalException
  {
    // The class object is loaded by name on first use and cached in the static elementClass, so
    // later calls skip Class.forName. The dispatcher's result is cast to ConfigElement.
    return (ConfigElement)d.unmarshal(s, elementClass == null ? (elementClass = loadClass(decodeString(""))) : elementClass);
  }

  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof ConfigElement)) {
      return false;
    }
    ConfigElement test = (ConfigElement)obj;
    // Two objects differ when one has the value set and the other does not. Values are compared
    // only when both are set, so different ints behind false flags do not matter.
    if ((this.firstSet ? 0 : 1) != (test.firstSet ? 0 : 1)) {
      return false;
    }
    if (this.firstSet) {
      if (this.first != test.first) {
        return false;
      }
    }
    if ((this.secondSet ? 0 : 1) != (test.secondSet ? 0 : 1)) {
      return false;
    }
    if (this.secondSet) {
      if (this.second != test.second) {
        return false;
      }
    }
    if ((this.thirdSet ? 0 : 1) != (test.thirdSet ? 0 : 1)) {
      return false;
    }
    if (this.thirdSet) {
      if (this.third != test.third) {
        return false;
      }
    }
    if ((this.fourthSet ? 0 : 1) != (test.fourthSet ? 0 : 1)) {
      return false;
    }
    if (this.fourthSet) {
      if (this.fourth != test.fourth) {
        return false;
      }
    }
    if ((this.fifthSet ? 0 : 1) != (test.fifthSet ? 0 : 1)) {
      return false;
    }
    if (this.fifthSet) {
      if (this.fifth != test.fifth) {
        return false;
      }
    }
    if ((this.sixthSet ? 0 : 1) != (test.sixthSet ? 0 : 1)) {
      return false;
    }
    if (this.sixthSet) {
      if (this.sixth != test.sixth) {
        return false;
      }
    }
    if ((this.seventhSet ? 0 : 1) != (test.seventhSet ? 0 : 1)) {
      return false;
    }
    if (this.seventhSet) {
      if (this.seventh != test.seventh) {
        return false;
      }
    }
    if (this.name != null) {
      if (test.name == null) {
        return false;
      }
      if (!this.name.equals(test.name)) {
        return false;
      }
    }
    else if (test.name != null) {
      return false;
    }
    if (this.title != null) {
      if (test.title == null) {
        return false;
      }
      if (!this.title.equals(test.title)) {
        return false;
      }
    }
    else if (test.title != null) {
      return false;
    }
    // Items are compared with List.equals, which compares elements pairwise in order, and a null
    // list equals only another null list.
    if (this.items != null) {
      if (test.items == null) {
        return false;
      }
      if (!this.items.equals(test.items)) {
        return false;
      }
      return true;
    }
    if (test.items != null) {
      return false;
    }
    return true;
  }

  public int hashCode()
  {
    int retValue = 0;
    // Unset ints contribute 0, which keeps hashCode consistent with equals ignoring them. For
    // example, with only seventh set to 5 and name, title and items null, the value goes 5, then
    // 635, 80645 and 10241915. Larger values wrap silently in int arithmetic.
    retValue = 31 * retValue + (this.firstSet ? this.first : 0);
    retValue = 31 * retValue + (this.secondSet ? this.second : 0);
    retValue = 31 * retValue + (this.thirdSet ? this.third : 0);
    retValue = 31 * retValue + (this.fourthSet ? this.fourth : 0);
    retValue = 31 * retValue + (this.fifthSet ? this.fifth : 0);
    retValue = 31 * retValue + (this.sixthSet ? this.sixth : 0);
    retValue = 31 * retValue + (this.seventhSet ? this.seventh : 0);
    // Strings and the list are folded in with multiplier 127 instead of 31, with null adding 0.
    retValue = 127 * retValue + (this.name == null ? 0 : this.name.hashCode());
    retValue = 127 * retValue + (this.title == null ? 0 : this.title.hashCode());
    retValue = 127 * retValue + (this.items == null ? 0 : this.items.hashCode());
    return retValue;
  }

  public String toString() {
    // Each present value is appended after its own label string, and absent ones are skipped
    // entirely, so the output shows only set fields.
    StringBuffer s = new StringBuffer(decodeString(""));
    if (this.firstSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.first));
    }
    if (this.secondSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.second));
    }
    if (this.thirdSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.third));
    }
    if (this.fourthSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.fourth));
    }
    if (this.fifthSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.fifth));
    }
    if (this.sixthSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.sixth));
    }
    if (this.seventhSet) {
      s.append(decodeString(""));
      s.append(Integer.toString(this.seventh));
    }
    if (this.name != null) {
      s.append(decodeString(""));
      s.append(this.name.toString());
    }
    if (this.title != null) {
      s.append(decodeString(""));
      s.append(this.title.toString());
    }
    if (this.items != null) {
      s.append(decodeString(""));
      s.append(this.items.toString());
    }
    s.append(decodeString(""));
    return s.toString();
  }

  public static Dispatcher defaultDispatcher()
  {
    // Delegates to ConfigEntry for the dispatcher, which both shorter parse overloads use.
    return ConfigEntry.createDispatcher();
  }

  static Class elementClass = null;
  static Class secondaryClass;

  static Class loadClass(String n) {
    try {
      return Class.forName(n);
    } catch (ClassNotFoundException ex) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
      // the original exception as its cause, so parse need not declare it.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }

  // Undoes the XOR masking of the string constants (key cycles over five values).
  private static String decodeString(String s) {
    // Works on a new character array, so the argument string is unchanged, and the result always
    // has the same length as the input.
    char[] data = s.toCharArray();
    int len = data.length;
    int i = 0;
    while (i < len) {
      int key;
      // The key for each position depends only on i modulo 5, so positions 0, 5 and 10 share a
      // key, as do positions 1, 6 and 11.
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 101;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 27;
          break;
      }
      data[i] = (char)(data[i] ^ key);
      i++;
    }
    return new String(data);
  }
}
