/*
 * Binds one settings element's attributes to a Java object and back. Three flags (enabled,
 * verbose, compact) carry an inherit marker that stays true until a value is set or read. Strict
 * and level carry presence markers, and name, title and label stay null until given. The flag,
 * strict and level setters call invalidate, and validateThis rejects objects lacking strict,
 * level, name or title. Unmarshalling fills the fields from a scanner, marshalling writes them
 * back while leaving out inherited flags and an absent label, and the static loaders run a
 * Dispatcher registered with two element classes.
 */
package quaronia.config;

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

public class BattleSettings extends MarshallableObject implements Element {
  private boolean enabled;
  /**
   * True means no explicit enabled value exists. setEnabled and unmarshal clear it and
   * resetEnabled restores it; while it holds, isEnabled, marshal and equals ignore the stored
   * enabled field.
   */
  private boolean inheritEnabled = true;
  private static final boolean DEFAULT_ENABLED = false;
  private boolean strictValue;
  /**
   * Separates an unset strict value from false; getStrict and marshal throw NoValueException while
   * this is false.
   */
  private boolean hasStrictValue;
  private int level;
  private boolean hasLevel;
  private boolean verbose;
  private boolean inheritVerbose = true;
  private static final boolean DEFAULT_VERBOSE = true;
  private boolean compact;
  private boolean inheritCompact = true;
  private static final boolean DEFAULT_COMPACT = true;
  private String name;
  private String title;
  private String label;
  private boolean ready = true;
  private static final String EMPTY = "".toString();
  /**
   * Class objects resolved through loadClass on first use and reused afterwards by load and
   * createDispatcher.
   */
  static Class elementClass;
  static Class nestedClass;
  static boolean bypass;
  
  public boolean isInherit() {
    return inheritEnabled;
  }
  public boolean isEnabled() {
    // While inheriting this reports false whatever enabled holds, so a value left behind by
    // resetEnabled never shows.
    return enabled&&!inheritEnabled;
  }
  public void setEnabled(boolean v) {
    inheritEnabled = false;
    enabled = v;
    invalidate();
  }
  public boolean isInheritable() { return true; }
  /**
   * Only the inherit marker changes; the old enabled value stays in the field, hidden until
   * setEnabled or unmarshal supplies a new one.
   */
  public void resetEnabled() {
    inheritEnabled = true;
    invalidate();
  }
  public boolean getStrict() {
    if (!hasStrictValue) {
      throw new NoValueException(decode(""));
    }
    return strictValue;
  }
  public void setStrict(boolean v) {
    strictValue = v;
    hasStrictValue = true;
    invalidate();
  }
  public boolean hasStrict() {
    return hasStrictValue;
  }
  public void clearStrict() {
    hasStrictValue = false;
    invalidate();
  }
  public int getLevel() {
    if (!hasLevel) {
      throw new NoValueException(decode(""));
    }
    return level;
  }
  public void setLevel(int v) {
    level = v;
    hasLevel = true;
    invalidate();
  }
  public boolean hasLevelValue() {
    return hasLevel;
  }
  public void clearLevel() {
    hasLevel = false;
    invalidate();
  }
  public boolean isInheritVerbose() {
    return inheritVerbose;
  }
  public boolean isVerbose() {
    // Unlike isEnabled, an inherited verbose reports true: a new object, or one after
    // resetVerbose, returns true even if setVerbose(false) was called earlier.
    return inheritVerbose||verbose;
  }
  public void setVerbose(boolean v) {
    inheritVerbose = false;
    verbose = v;
    invalidate();
  }
  public boolean supportsVerbose() { return true; }
  public void resetVerbose() {
    inheritVerbose = true;
    invalidate();
  }
  public boolean isInheritCompact() {
    return inheritCompact;
  }
  public boolean isCompact() {
    // Same rule as isVerbose: inheriting yields true, otherwise the explicit compact value.
    return inheritCompact||compact;
  }
  public void setCompact(boolean v) {
    inheritCompact = false;
    compact = v;
    invalidate();
  }
  public boolean supportsCompact() { return true; }
  public void resetCompact() {
    inheritCompact = true;
    invalidate();
  }
  public String getName() {
    return name;
  }
  public void setName(String v) {
    name = v;
    if (v==null) {
      invalidate();
    }
  }
  public String getTitle() {
    return title;
  }
  public void setTitle(String v) {
    title = v;
    if (v==null) {
      invalidate();
    }
  }
  public boolean hasLabel() {
    return label!=null;
  }
  public String getLabel() {
    // A missing label reads as the shared EMPTY constant instead of null; use hasLabel to tell
    // absent from set.
    return (label==null ? EMPTY : label);
  }
  public void setLabel(String v) {
    label = v;
    if (v==null) {
      invalidate();
    }
  }
  /**
   * Checks only that the four required attributes are present; the three inheritable flags and
   * label may be absent, and level has no range check.
   */
  public void validateThis() throws LocalValidationException {
    if (!hasStrictValue) {
      throw new MissingAttributeException(decode(""));
    }
    if (!hasLevel) {
      throw new MissingAttributeException(decode(""));
    }
    if (name==null) {
      throw new MissingAttributeException(decode(""));
    }
    if (title==null) {
      throw new MissingAttributeException(decode(""));
    }
  }
  public void validate(Validator v) throws StructureValidationException { }
  public void marshal(Marshaller m)
    throws IOException
  {
    // getStrict and getLevel throw NoValueException when unset, and a null name or title raises
    // NullPointerException, so the object needs to pass validateThis before marshalling; inherited
    // flags and a null label produce no attribute.
    XMLWriter w = m.writer();
    
    w.start(decode(""));
    
    if (!inheritEnabled) {
      w.attribute(decode(""), toXmlBoolean(enabled));
    }
    w.attribute(decode(""), toXmlBoolean(getStrict()));
    w.attribute(decode(""), Integer.toString(getLevel()));
    if (!inheritVerbose) {
      w.attribute(decode(""), toXmlBoolean(verbose));
    }
    if (!inheritCompact) {
      w.attribute(decode(""), toXmlBoolean(compact));
    }
    w.attribute(decode(""), name.toString());
    w.attribute(decode(""), title.toString());
    if (label!=null) {
      w.attribute(decode(""), label.toString());
    }
    w.end(decode(""));
  }
  private static String toXmlBoolean(boolean v)
  {
    return (v ? decode("") : decode(""));
  }
  public void unmarshal(Unmarshaller u)
    throws UnmarshalException
  {
    // Attributes are consumed one at a time while the scanner stays on an attribute. Each branch
    // ends in continue on success, so the remaining name checks are skipped.
    XMLScanner sx = u.scanner();
    Validator v = u.validator();
    
    sx.takeStart(decode(""));
    
    while (sx.atAttribute()) {
      String attr = sx.takeAttributeName();
      if (attr.equals(decode(""))) {
        // Still inheriting means this attribute has not been read yet, so a second occurrence
        // falls through to DuplicateAttributeException. The inherit marker is cleared only after
        // parsing succeeds.
        if (inheritEnabled) {
          try {
            enabled = parseBoolean(sx.takeAttributeValue());
            inheritEnabled = false;
            continue;
          }
          catch (Exception ex) {
            // Any parse failure, including one from parseBoolean, is rewrapped with the attribute
            // name so the error identifies the attribute.
            throw new ConversionException(attr, ex);
          }
        }
        throw new DuplicateAttributeException(attr);
      }
      if (attr.equals(decode(""))) {
        if (hasStrictValue) {
          throw new DuplicateAttributeException(attr);
        }
        try {
          strictValue = parseBoolean(sx.takeAttributeValue());
          hasStrictValue = true;
          continue;
        }
        catch (Exception ex) {
          throw new ConversionException(attr, ex);
        }
      }
      if (attr.equals(decode(""))) {
        if (hasLevel) {
          throw new DuplicateAttributeException(attr);
        }
        try {
          // Integer.parseInt accepts only an optional sign and digits, so "12" gives 12, while
          // "1.5" or " 12" throws NumberFormatException, reported below as a ConversionException.
          level = Integer.parseInt(sx.takeAttributeValue());
          hasLevel = true;
          continue;
        }
        catch (Exception ex) {
          throw new ConversionException(attr, ex);
        }
      }
      if (attr.equals(decode(""))) {
        if (inheritVerbose) {
          try {
            verbose = parseBoolean(sx.takeAttributeValue());
            inheritVerbose = false;
            continue;
          }
          catch (Exception ex) {
            throw new ConversionException(attr, ex);
          }
        }
        throw new DuplicateAttributeException(attr);
      }
      if (attr.equals(decode(""))) {
        if (inheritCompact) {
          try {
            compact = parseBoolean(sx.takeAttributeValue());
            inheritCompact = false;
            continue;
          }
          catch (Exception ex) {
            throw new ConversionException(attr, ex);
          }
        }
        throw new DuplicateAttributeException(attr);
      }
      if (attr.equals(decode(""))) {
        // A null field doubles as "not yet seen", so duplicates are caught without a separate
        // flag.
        if (name==null) {
          name = sx.takeAttributeValue();
          continue;
        }
        throw new DuplicateAttributeException(attr);
      }
      if (attr.equals(decode(""))) {
        if (title==null) {
          title = sx.takeAttributeValue();
          continue;
        }
        throw new DuplicateAttributeException(attr);
      }
      if (attr.equals(decode(""))) {
        if (label==null) {
          label = sx.takeAttributeValue();
          continue;
        }
        throw new DuplicateAttributeException(attr);
      }
      // A name matching none of the branches is rejected, not skipped.
      throw new InvalidAttributeException(attr);
    }
    
    sx.takeEnd(decode(""));
  }
  /**
   * Returns true for the first accepted spelling and false for the second. Any other text,
   * including a difference only in case since equals is case-sensitive, raises ConversionException
   * carrying that text.
   */
  private static boolean parseBoolean(String v) throws ConversionException {
    if (v.equals(decode(""))) {
      return true;
    }
    else if (v.equals(decode(""))) {
    }
    else {
      throw new ConversionException(v);
    }
    return false;
  }
  public static BattleSettings load(InputStream i)
    throws javax.xml.bind.UnmarshalException
  {
    // The three overloads chain: a stream is wrapped in a scanner, a scanner gets a freshly built
    // dispatcher, and the last overload unmarshals against the cached element class and casts the
    // result.
    return load(XMLScanner.open(i));
  }
  public static BattleSettings load(XMLScanner sx)
    throws javax.xml.bind.UnmarshalException
  {
    return load(sx, createDispatcher());
  }
  public static BattleSettings load(XMLScanner sx, Dispatcher d)
    throws javax.xml.bind.UnmarshalException
  {
    return (BattleSettings)d.unmarshal(sx, (elementClass==null ? elementClass = loadClass(decode("")) : elementClass));
  }
  public boolean equals(Object o) {
    if (this==o) {
      return true;
    }
    if (!(o instanceof BattleSettings)) {
      return false;
    }
    BattleSettings v = (BattleSettings)o;
    // Each property compares presence before value. Two objects that both inherit a flag are
    // therefore equal even if their hidden stored values differ, such as one left with enabled
    // true and one with false after resetEnabled.
    return (
      (inheritEnabled ? v.inheritEnabled : (!v.inheritEnabled && enabled==v.enabled)) &&
      (hasStrictValue ? (v.hasStrictValue && strictValue==v.strictValue) : !v.hasStrictValue) &&
      (hasLevel ? (v.hasLevel && level==v.level) : !v.hasLevel) &&
      (inheritVerbose ? v.inheritVerbose : (!v.inheritVerbose && verbose==v.verbose)) &&
      (inheritCompact ? v.inheritCompact : (!v.inheritCompact && compact==v.compact)) &&
      (name!=null ? (v.name!=null && name.equals(v.name)) : (v.name==null)) &&
      (title!=null ? (v.title!=null && title.equals(v.title)) : (v.title==null)) &&
      (label!=null ? (v.label!=null && label.equals(v.label)) : (v.label==null))
    );
  }
  @Override
  public int hashCode() {
    // Flag terms use the effective value, so hidden stored values do not change the hash. For
    // example, an inheriting enabled contributes 31*0+139 = 139, and its marker then gives
    // 67*139+59 = 9372.
    int hash = 0;
    hash = 31 * hash + (enabled && !inheritEnabled ? 137 : 139);
    hash = 67 * hash + (inheritEnabled ? 59 : 61);
    hash = 31 * hash + (strictValue && hasStrictValue ? 137 : 139);
    hash = 31 * hash + (hasLevel ? level : 0);
    hash = 31 * hash + (verbose && !inheritVerbose ? 137 : 139);
    hash = 67 * hash + (inheritVerbose ? 59 : 61);
    hash = 31 * hash + (compact && !inheritCompact ? 137 : 139);
    hash = 67 * hash + (inheritCompact ? 59 : 61);
    hash = 127 * hash + ((name == null) ? 0 : name.hashCode());
    hash = 127 * hash + ((title == null) ? 0 : title.hashCode());
    hash = 127 * hash + ((label == null) ? 0 : label.hashCode());
    return hash;
  }
  
  public String toString() {
    // Flags print through isEnabled, isVerbose and isCompact, so inherited ones show their
    // effective value. Strict, level, name and title print only when present, while label always
    // prints through getLabel.
    StringBuffer buf = new StringBuffer(decode(""));
    buf.append(decode(""));
    buf.append(toXmlBoolean(isEnabled()));
    if (hasStrictValue) {
      buf.append(decode(""));
      buf.append(toXmlBoolean(strictValue));
    }
    if (hasLevel) {
      buf.append(decode(""));
      buf.append(Integer.toString(level));
    }
    buf.append(decode(""));
    buf.append(toXmlBoolean(isVerbose()));
    buf.append(decode(""));
    buf.append(toXmlBoolean(isCompact()));
    if (name!=null) {
      buf.append(decode(""));
      buf.append(name.toString());
    }
    if (title!=null) {
      buf.append(decode(""));
      buf.append(title.toString());
    }
    buf.append(decode(""));
    buf.append(getLabel().toString());
    buf.append(decode(""));
    return buf.toString();
  }
  public static Dispatcher createDispatcher() {
    // Maps two element names to their lazily loaded classes, then calls freezeElementNameMap
    // before returning the dispatcher.
    Dispatcher d = new Dispatcher();
    
    d.register(decode(""), (elementClass==null ? elementClass = loadClass(decode("")) : elementClass));
    d.register(decode(""), (nestedClass==null ? nestedClass = loadClass(decode("")) : nestedClass));
    d.freezeElementNameMap();
    return d;
  }
  private static Class loadClass(String cn) {
    // ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError with the
    // original as cause, which lets load and createDispatcher omit a throws clause for it.
    try{return Class.forName(cn);}
    catch(ClassNotFoundException cnfe){throw(NoClassDefFoundError)(new NoClassDefFoundError().initCause(cnfe));}}
  
  // XOR-decodes an obfuscated string constant with a five-character repeating key
  private static String decode(String s) {
    // Each character is XORed with the key at its position modulo 5, so positions 0, 5 and 10
    // share a key. Because XOR undoes itself, running the routine twice restores the input, and
    // the length is unchanged.
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 77;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 40;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
