/*
 * Holds one configuration record of three numbers (size, offset, timestamp) and three strings
 * (label, title, hint), and writes it to or reads it from an XML element through the
 * javax.xml.bind classes it builds on. Each number has a has$ flag so that an unset value is kept
 * apart from zero, while a string uses null for absent. Setters and clearers call invalidate()
 * from the base class. Reading runs fromStream to fromScanner to fromScannerWith, which hands a
 * Dispatcher from createDispatcher the scanner. Many checks run only while ConfigSection.guard is
 * zero.
 */
package quaronia.gui.config;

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

public class ConfigEntry
  extends MarshallableObject
  implements Element
{
  /**
   * A raw number counts only while its has$ flag is true, so an unset value and a stored zero stay
   * distinct.
   */
  private int size;
  private boolean has$size;
  private int offset;
  private boolean has$offset;
  private long timestamp;
  private boolean has$timestamp;
  /**
   * The strings have no flag: null means absent, and unmarshal treats a non-null value as already
   * read.
   */
  private String label;
  private String title;
  private String hint;
  /**
   * These cache classes on first use through loadClass. typeClass1 is shared by fromScannerWith
   * and createDispatcher, and the others are used only by createDispatcher.
   */
  static Class typeClass1;
  static Class typeClass2;
  static Class typeClass3;
  static Class typeClass4;
  static Class typeClass5;
  static Class typeClass6;
  static Class typeClass7;
  static Class typeClass8;
  static Class typeClass9;
  static Class typeClass10;
  static Class typeClass11;
  
  public int getSize()
  {
    int i = has$size ? 1 : 0;
    // When ConfigSection.guard is zero, an unset size throws NoValueException instead of giving a
    // default, so callers can test hasSize first.
    if (ConfigSection.guard == 0) {
      if (i == 0) {
        throw new NoValueException("");
      }
      i = this.size;
    }
    return i;
  }
  
  public void setSize(int size)
  {
    // Storing a value also marks it present. clearSize only drops the flag and leaves the old
    // number in the field.
    this.size = size;
    this.has$size = true;
    invalidate();
  }
  
  public boolean hasSize()
  {
    return this.has$size;
  }
  
  public void clearSize()
  {
    this.has$size = false;
    invalidate();
  }
  
  public int getOffset()
  {
    int i = has$offset ? 1 : 0;
    if (ConfigSection.guard == 0) {
      if (i == 0) {
        throw new NoValueException("");
      }
      i = this.offset;
    }
    return i;
  }
  
  public void setOffset(int offset)
  {
    this.offset = offset;
    this.has$offset = true;
    invalidate();
  }
  
  public boolean hasOffset()
  {
    return this.has$offset;
  }
  
  public void clearOffset()
  {
    this.has$offset = false;
    invalidate();
  }
  
  public long getTimestamp()
  {
    // Same presence rule as getSize; once the check passes, the stored field is returned.
    if (ConfigSection.guard == 0) {
      if (!this.has$timestamp) {
        throw new NoValueException(decode(""));
      }
    }
    return this.timestamp;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
    this.has$timestamp = true;
    invalidate();
  }
  
  public boolean hasTimestamp()
  {
    return this.has$timestamp;
  }
  
  public void clearTimestamp()
  {
    this.has$timestamp = false;
    invalidate();
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public void setLabel(String label)
  {
    // A non-null label returns early, so invalidate() is reached only when the label is set to
    // null, or when ConfigSection.guard is nonzero, in which case nothing is stored.
    if (ConfigSection.guard == 0) {
      this.label = label;
      if (label != null) {
        return;
      }
    }
    invalidate();
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setTitle(String title)
  {
    // Same early-return rule as setLabel.
    if (ConfigSection.guard == 0) {
      this.title = title;
      if (title != null) {
        return;
      }
    }
    invalidate();
  }
  
  public String getHint()
  {
    return this.hint;
  }
  
  public void setHint(String hint)
  {
    // Same early-return rule as setLabel.
    if (ConfigSection.guard == 0) {
      this.hint = hint;
      if (hint != null) {
        return;
      }
    }
    invalidate();
  }
  
  public void validateThis()
    throws LocalValidationException
  {
    // Checks presence in declaration order and throws MissingAttributeException for the first
    // absent value: the three number flags first, then label, title and hint. The locals bool and
    // str carry the next value to test from one block to the next.
    int i = ConfigSection.guard;
    boolean bool = this.has$size;
    if (i == 0)
    {
      if (!bool) {
        throw new MissingAttributeException("");
      }
      bool = this.has$offset;
    }
    if (i == 0)
    {
      if (!bool) {
        throw new MissingAttributeException("");
      }
      bool = this.has$timestamp;
    }
    if (!bool) {
      throw new MissingAttributeException(decode(""));
    }
    String str = this.label;
    if (i == 0)
    {
      if (str == null) {
        throw new MissingAttributeException(decode(""));
      }
      str = this.title;
    }
    if (i == 0)
    {
      if (str == null) {
        throw new MissingAttributeException(decode(""));
      }
      str = this.hint;
    }
    if (str == null) {
      throw new MissingAttributeException(decode(""));
    }
  }
  
  public void validate(Validator validator)
    throws StructureValidationException
  {}
  
  public void marshal(Marshaller marshaller)
    throws IOException
  {
    // getSize, getOffset and getTimestamp throw NoValueException when unset, and a null string
    // would fail on toString(). So all six values must be present, which is exactly what
    // validateThis checks.
    XMLWriter writer = marshaller.writer();
    writer.start(decode(""));
    writer.attribute("", Integer.toString(getSize()));
    writer.attribute("", Integer.toString(getOffset()));
    writer.attribute(decode(""), Long.toString(getTimestamp()));
    writer.attribute(decode(""), this.label.toString());
    writer.attribute(decode(""), this.title.toString());
    writer.attribute(decode(""), this.hint.toString());
    writer.end(decode(""));
  }
  
  public void unmarshal(Unmarshaller unmarshaller)
    throws UnmarshalException
  {
    int i = ConfigSection.guard;
    XMLScanner scanner = unmarshaller.scanner();
    unmarshaller.validator();
    // Takes the start tag, then reads attributes one at a time until none remain, and then takes
    // the end tag. Each name is tested against the six known attributes in a fixed order; the
    // first match stores its value and loops again.
    scanner.takeStart(decode(""));
    String str;
    while (true)
    {
      if (!scanner.atAttribute())
      {
        scanner.takeEnd(decode(""));
        return;
      }
      str = scanner.takeAttributeName();
      if (i != 0) {
        return;
      }
      if (str.equals(""))
      {
        // A second copy of an attribute is rejected by checking the presence flag, which this loop
        // sets only after a successful parse.
        if (this.has$size) {
          throw new DuplicateAttributeException(str);
        }
        // Any parse failure, such as "12a" or "3000000000" (beyond int range), is rethrown as a
        // ConversionException that names the attribute.
        try
        {
          this.size = Integer.parseInt(scanner.takeAttributeValue());
        }
        catch (Exception e)
        {
          throw new ConversionException(str, e);
        }
        // Because the flag is set after parsing, a failed value leaves size marked absent.
        this.has$size = true;
        continue;
      }
      if (str.equals(""))
      {
        if (this.has$offset) {
          throw new DuplicateAttributeException(str);
        }
        try
        {
          this.offset = Integer.parseInt(scanner.takeAttributeValue());
        }
        catch (Exception e)
        {
          throw new ConversionException(str, e);
        }
        this.has$offset = true;
        continue;
      }
      if (str.equals(decode("")))
      {
        if (this.has$timestamp) {
          throw new DuplicateAttributeException(str);
        }
        try
        {
          // This is parsed as a long, so a value such as 3000000000, which fails for size and
          // offset, is accepted here.
          this.timestamp = Long.parseLong(scanner.takeAttributeValue());
        }
        catch (Exception e)
        {
          throw new ConversionException(str, e);
        }
        this.has$timestamp = true;
        continue;
      }
      if (str.equals(decode("")))
      {
        // For the strings, non-null means already read, so a repeat throws
        // DuplicateAttributeException.
        if (this.label != null) {
          throw new DuplicateAttributeException(str);
        }
        this.label = scanner.takeAttributeValue();
        continue;
      }
      if (str.equals(decode("")))
      {
        if (this.title != null) {
          throw new DuplicateAttributeException(str);
        }
        this.title = scanner.takeAttributeValue();
        continue;
      }
      // A name that matches none of the six leaves the loop and is reported through
      // InvalidAttributeException.
      if (!str.equals(decode(""))) {
        break;
      }
      if (this.hint != null) {
        throw new DuplicateAttributeException(str);
      }
      this.hint = scanner.takeAttributeValue();
    }
    throw new InvalidAttributeException(str);
  }
  
  public static ConfigEntry fromStream(InputStream stream)
    throws UnmarshalException
  {
    // Convenience chain: the stream becomes a scanner, and the scanner is read with a freshly
    // built dispatcher.
    return fromScanner(XMLScanner.open(stream));
  }
  
  public static ConfigEntry fromScanner(XMLScanner scanner)
    throws UnmarshalException
  {
    return fromScannerWith(scanner, createDispatcher());
  }
  
  public static ConfigEntry fromScannerWith(XMLScanner scanner, Dispatcher dispatcher)
    throws UnmarshalException
  {
    // Loads and caches this class's Class object on the first call. The dispatcher's result is
    // then cast, which throws ClassCastException if it returns another type.
    Class type = typeClass1;
    if (ConfigSection.guard == 0) {
      if (type == null)
      {
        typeClass1 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass1;
      }
    }
    return (ConfigEntry)dispatcher.unmarshal(scanner, type);
  }
  
  public boolean equals(Object object)
  {
    // Compares field by field. For each number, both flags must agree, and only when both are set
    // must the values match. For each string, both must be null or equal by String.equals. The
    // locals j and str carry the next flag or value into the following block.
    int i = ConfigSection.guard;
    Object candidate = this;
    if (i == 0)
    {
      if (candidate == object) {
        return true;
      }
      candidate = object;
    }
    if (i == 0)
    {
      if (!(candidate instanceof ConfigEntry)) {
        return false;
      }
      candidate = object;
    }
    ConfigEntry other = (ConfigEntry)candidate;
    int j = this.has$size ? 1 : 0;
    if (i == 0)
    {
      if (j != 0)
      {
        j = other.has$size ? 1 : 0;
        if (i == 0)
        {
          if (j == 0) {
            return false;
          }
          j = this.size;
        }
        if (i == 0)
        {
          if (j != other.size) {
            return false;
          }
          j = this.has$offset ? 1 : 0;
        }
      }
      else
      {
        j = other.has$size ? 1 : 0;
        if (i == 0)
        {
          if (j != 0) {
            return false;
          }
          j = this.has$offset ? 1 : 0;
        }
      }
    }
    if (i == 0)
    {
      if (j != 0)
      {
        j = other.has$offset ? 1 : 0;
        if (i == 0)
        {
          if (j == 0) {
            return false;
          }
          j = this.offset;
        }
        if (i == 0)
        {
          if (j != other.offset) {
            return false;
          }
          j = this.has$timestamp ? 1 : 0;
        }
      }
      else
      {
        j = other.has$offset ? 1 : 0;
        if (i == 0)
        {
          if (j != 0) {
            return false;
          }
          j = this.has$timestamp ? 1 : 0;
        }
      }
    }
    if (i == 0)
    {
      if (j != 0)
      {
        j = other.has$timestamp ? 1 : 0;
        if (j == 0) {
          return false;
        }
        // A three-way compare of the timestamps: 5 against 5 gives 0, 7 against 5 gives 1, and 3
        // against 5 gives -1. Any nonzero result means they differ.
        if (this.timestamp >= other.timestamp)
        {
          long l1 = this.timestamp;
          long l2 = other.timestamp;
          j = l1 == l2 ? 0 : 1;
        }
        else
        {
          j = -1;
        }
        if (j != 0) {
          return false;
        }
      }
      else
      {
        j = other.has$timestamp ? 1 : 0;
        if (j != 0) {
          return false;
        }
      }
    }
    else if (j != 0)
    {
      return false;
    }
    // The strings follow one pattern: null must pair with null, and otherwise String.equals
    // decides.
    String str = this.label;
    if (i == 0)
    {
      if (str != null)
      {
        str = other.label;
        if (i == 0)
        {
          if (str == null) {
            return false;
          }
          str = this.label;
        }
        if (i == 0)
        {
          if (!str.equals(other.label)) {
            return false;
          }
          str = this.title;
        }
      }
      else
      {
        str = other.label;
        if (i == 0)
        {
          if (str != null) {
            return false;
          }
          str = this.title;
        }
      }
    }
    if (i == 0)
    {
      if (str != null)
      {
        str = other.title;
        if (i == 0)
        {
          if (str == null) {
            return false;
          }
          str = this.title;
        }
        if (i == 0)
        {
          if (!str.equals(other.title)) {
            return false;
          }
          str = this.hint;
        }
      }
      else
      {
        str = other.title;
        if (i == 0)
        {
          if (str != null) {
            return false;
          }
          str = this.hint;
        }
      }
    }
    if (i == 0)
    {
      if (str != null)
      {
        str = other.hint;
        if (i == 0)
        {
          if (str == null) {
            return false;
          }
          str = this.hint;
        }
        boolean bool = str.equals(other.hint);
        if (i == 0)
        {
          if (!bool) {
            return false;
          }
          return true;
        }
        return bool;
      }
      str = other.hint;
    }
    if (str != null) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    int i = ConfigSection.guard;
    int j = 0;
    // Numbers are mixed in with a multiplier of 31 and strings with 127, and a null string counts
    // as 0. The raw number fields are used whatever their has$ flags say.
    j = 31 * j + this.size;
    j = 31 * j + this.offset;
    // Folds the 64-bit timestamp into an int by XORing its high and low halves. For example,
    // 0x100000001 XOR 1 is 0x100000000, whose low 32 bits give 0.
    j = 31 * j + (int)(this.timestamp ^ this.timestamp >> 32);
    int k;
    if (i == 0)
    {
      if (this.label == null) {
        k = 0;
      } else {
        k = this.label.hashCode();
      }
    }
    else {
      k = this.label.hashCode();
    }
    j = 127 * j + k;
    if (i == 0)
    {
      if (this.title == null) {
        k = 0;
      } else {
        k = this.title.hashCode();
      }
    }
    else {
      k = this.title.hashCode();
    }
    j = 127 * j + k;
    if (i == 0)
    {
      if (this.hint == null) {
        k = 0;
      } else {
        k = this.hint.hashCode();
      }
    }
    else {
      k = this.hint.hashCode();
    }
    j = 127 * j + k;
    return j;
  }
  
  public String toString()
  {
    int i = ConfigSection.guard;
    // Appends a labelled piece only for each value that is present, between a fixed opening and
    // closing piece, so absent fields are left out rather than shown as 0 or null.
    StringBuffer buffer = new StringBuffer(decode(""));
    boolean bool = this.has$size;
    if (i == 0)
    {
      if (bool)
      {
        buffer.append(decode(""));
        buffer.append(Integer.toString(this.size));
      }
      bool = this.has$offset;
    }
    if (i == 0)
    {
      if (bool)
      {
        buffer.append(decode(""));
        buffer.append(Integer.toString(this.offset));
      }
      bool = this.has$timestamp;
    }
    if (bool)
    {
      buffer.append(decode(""));
      buffer.append(Long.toString(this.timestamp));
    }
    String str = this.label;
    if (i == 0)
    {
      if (str != null)
      {
        buffer.append(decode(""));
        buffer.append(this.label.toString());
      }
      str = this.title;
    }
    if (i == 0)
    {
      if (str != null)
      {
        buffer.append(decode(""));
        buffer.append(this.title.toString());
      }
      str = this.hint;
    }
    if (i == 0)
    {
      if (str != null)
      {
        buffer.append(decode(""));
        buffer.append(this.hint.toString());
      }
      buffer.append(decode(""));
      str = buffer.toString();
    }
    return str;
  }
  
  public static Dispatcher createDispatcher()
  {
    int i = ConfigSection.guard;
    // Registers eleven element-name-to-class pairs, loading each class once and caching it in the
    // matching typeClass field. It then calls freezeElementNameMap before returning the
    // dispatcher.
    Dispatcher dispatcher = new Dispatcher();
    Class type = typeClass1;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass1 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass1;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass2;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass2 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass2;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass3;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass3 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass3;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass4;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass4 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass4;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass5;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass5 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass5;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass6;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass6 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass6;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass7;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass7 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass7;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass8;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass8 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass8;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass9;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass9 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass9;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass10;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass10 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass10;
      }
    }
    dispatcher.register(decode(""), type);
    type = typeClass11;
    if (i == 0)
    {
      if (type == null)
      {
        typeClass11 = type = loadClass(decode(""));
      }
      else
      {
        type = typeClass11;
      }
    }
    dispatcher.register(decode(""), type);
    dispatcher.freezeElementNameMap();
    return dispatcher;
  }
  
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * original as its cause, so the lazy loaders above need no throws clause.
   */
  static Class loadClass(String className)
  {
    try
    {
      return 
      
        Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }
  
  // Reverses the XOR scrambling applied to the string constants of this class.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length)
    {
      int key;
      // The key cycles over five values by position: index 7 gives 7 % 5 = 2, so that char is
      // XORed with 108. XOR undoes itself, so applying the same keys again gives back the input.
      switch (index % 5)
      {
      case 0:
        key = 90;
        break;
      case 1:
        key = 39;
        break;
      case 2:
        key = 108;
        break;
      case 3:
        key = 82;
        break;
      default:
        key = 98;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
