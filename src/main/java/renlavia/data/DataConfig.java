/*
 * Typed registry of configuration entries, each reachable by a signed byte key and by name.
 * register gives every entry the next key, counted from MIN_KEY over the entries already held in
 * the three per-type lists. It files the entry in the string, byte or short list by its value type
 * and records it in both lookup maps. Readers resolve a name to its key and the key to its entry,
 * and the typed getters compare the entry's type tag before fetching and casting the value. The
 * static ConfigValues.bypassChecks flag is shared by every instance and switches off the
 * existence, range, duplicate and type checks.
 */
package renlavia.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obrolia.resource.ResourceBase;

public class DataConfig extends ResourceBase implements ConfigAccess {

   /**
    * Key of the first listed entry; with 255 entries already listed the next key is 127, and one
    * more would give 128, which register rejects while checks are on.
    */
   public static final int MIN_KEY = -128;

   /**
    * These hold value types 1, 2 and 3 in that order, and their combined size sets the next key.
    */
   private List stringEntries = new ArrayList();
   private List byteEntries = new ArrayList();
   private List shortEntries = new ArrayList();
   /**
    * Keys are stored as boxed Byte values, so any lookup must pass a Byte, since an Integer with
    * the same number never matches.
    */
   private Map entriesByKey = new HashMap();
   private Map keysByName = new HashMap();

   /**
    * When ResourceBase.toggleFlag is set, creating an instance inverts the static bypass flag,
    * which changes the checks for every DataConfig.
    */
   public DataConfig() {
      boolean bypass = ConfigValues.bypassChecks;
      if(ResourceBase.toggleFlag) {
         ConfigValues.bypassChecks = !bypass;
      }
   }

   /**
    * Returns byteEntries.isEmpty() only while bypassChecks is set; with checks on, the result is
    * negated, so an empty byte list yields false.
    */
   public boolean isEmptyBytes() {
      boolean empty = byteEntries.isEmpty();
      if(!ConfigValues.bypassChecks) {
         empty = !empty;
      }
      return empty;
   }

   /**
    * Files an entry and gives it the next key; with checks on, a key past Byte.MAX_VALUE or a name
    * already present throws before anything is stored.
    */
   protected void register(ConfigEntry entry, byte valueType) {
      boolean bypass = ConfigValues.bypassChecks;
      // Example with checks on: with two string entries and one byte entry held, currKey is 3 +
      // (-128) = -125, and a new entry of value type 2 goes to byteEntries under key -125.
      int currKey = (stringEntries.size() + byteEntries.size() + shortEntries.size()) + MIN_KEY;
      int selector = currKey;
      if(!bypass) {
         if(currKey > Byte.MAX_VALUE) {
            throw new RuntimeException(decode(""));
         }
         if(keysByName.containsKey(entry.getName())) {
            throw new RuntimeException(decode("") + entry.getName() + decode(""));
         }
         selector = valueType;
      }
      // With checks on, the labeled block tries list types 1, 2 and 3 in turn and stops at the
      // first match; a value type outside 1 to 3 joins no list but still gets a key and both map
      // entries.
      int listType = 1;
      sort: {
         if(!bypass) {
            if(selector == listType) {
               stringEntries.add(entry);
               if(!bypass) {
                  break sort;
               }
               ResourceBase.toggleFlag = !ResourceBase.toggleFlag;
            }
            selector = valueType;
            listType = 2;
         }
         if(!bypass) {
            if(selector == listType) {
               byteEntries.add(entry);
               if(!bypass) {
                  break sort;
               }
            }
            selector = valueType;
            if(bypass) {
               break sort;
            }
            listType = 3;
         }
         if(selector == listType) {
            shortEntries.add(entry);
         }
      }
      // The range check above keeps currKey within a byte while checks are on, so this narrowing
      // cast is exact in that case.
      Byte key = new Byte((byte)currKey);
      entriesByKey.put(key, entry);
      keysByName.put(entry.getName(), key);
   }

   public String getName(byte key) {
      return getEntry(key).getName();
   }

   public Byte keyOf(String key) {
      if(!ConfigValues.bypassChecks) {
         if(!keysByName.containsKey(key)) {
            throw new RuntimeException(decode("") + key + "");
         }
      }
      return (Byte)keysByName.get(key);
   }

   public ConfigEntry getEntry(byte key) {
      // Boxes the primitive so that it matches the Byte keys stored by register.
      return getEntryByKey(new Byte(key));
   }

   public ConfigEntry getEntryByKey(Byte key) {
      if(!ConfigValues.bypassChecks) {
         if(!entriesByKey.containsKey(key)) {
            throw new RuntimeException(decode("") + key.byteValue());
         }
      }
      return (ConfigEntry)entriesByKey.get(key);
   }

   public ConfigEntry getEntryByName(String name) {
      return getEntryByKey(findKey(name));
   }

   public boolean hasName(String name) {
      return keysByName.containsKey(name);
   }

   public boolean hasValue(String name) {
      // hasName runs first, so getValue, which throws for unknown names while checks are on, is
      // only reached for registered names; an entry whose value is null counts as having no value.
      return hasName(name) && (null != getValue(name));
   }

   public Object getValue(String name) {
      return getEntryByKey(findKey(name)).getValue();
   }

   /**
    * With checks on, an unknown name throws; with them bypassed, the map lookup returns null for
    * it.
    */
   public Byte findKey(String name) {
      if(!ConfigValues.bypassChecks) {
         if(!keysByName.containsKey(name)) {
            throw new RuntimeException(decode("") + name + "");
         }
      }
      return (Byte)keysByName.get(name);
   }

   public List getStringEntries() {
      // Returns the field itself, so a caller's changes to this list alter this config's contents.
      return stringEntries;
   }

   public List getByteEntries() {
      return byteEntries;
   }

   /**
    * Validates a value against the entry's type tag, where tags 1 to 8 stand for String, Byte,
    * Short, Integer, Long, Float, Double and Boolean; a container entry is rejected first. With
    * checks on, a matching instance returns early, and a mismatch or an unknown tag throws.
    */
   public void checkType(String name, Object value) {
      boolean bypass = ConfigValues.bypassChecks;
      ConfigEntry entry = getEntryByName(name);
      boolean container = entry.isContainer();
      if(!bypass) {
         if(container) {
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 1) {
            if(value instanceof String) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 2) {
            if(value instanceof Byte) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 3) {
            if(value instanceof Short) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 4) {
            if(value instanceof Integer) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 5) {
            if(value instanceof Long) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 6) {
            if(value instanceof Float) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      if(!bypass) {
         if(entry.getValueType() == 7) {
            if(value instanceof Double) {
               return;
            }
            throw new RuntimeException(decode("") + name + decode(""));
         }
      }
      boolean success;
      // with checks bypassed, only container entries reach the Boolean check
      if(bypass ? container : entry.getValueType() == 8) {
         success = (value instanceof Boolean);
      }
      else {
         throw new RuntimeException(decode("") + entry.getValueType() + decode(""));
      }

      if(!success) {
         throw new RuntimeException(decode("") + name + decode(""));
      }
   }

   public void checkTypeTag(String name, byte typeTag) {
      ConfigEntry entry = getEntryByName(name);
      // Tags are compared exactly, so getInt on a tag-3 short entry throws here even though a
      // short would widen to an int.
      if(entry.getValueType() != typeTag) {
         throw new RuntimeException(decode("") + name + decode("") + typeTag + "");
      }
   }

   private Object getChecked(String name) {
      // With checks on, a name that has no non-null value throws; with checks bypassed, getValue
      // runs directly.
      if(!ConfigValues.bypassChecks) {
         if(!hasValue(name)) {
            throw new RuntimeException(decode("") + name + "");
         }
      }
      return getValue(name);
   }

   public String getString(String name) {
      // Each typed getter checks the tag before reading, so the cast after it fails only if the
      // stored value's class differs from its tag.
      checkTypeTag(name, (byte)1);
      return (String)getChecked(name);
   }

   public Byte getByte(String name) {
      checkTypeTag(name, (byte)2);
      return (Byte)getChecked(name);
   }

   public Short getShort(String name) {
      checkTypeTag(name, (byte)3);
      return (Short)getChecked(name);
   }

   public Integer getInt(String name) {
      checkTypeTag(name, (byte)4);
      return (Integer)getChecked(name);
   }

   public Long getLong(String name) {
      checkTypeTag(name, (byte)5);
      return (Long)getChecked(name);
   }

   public Float getFloat(String name) {
      checkTypeTag(name, (byte)6);
      return (Float)getChecked(name);
   }

   public Double getDouble(String name) {
      checkTypeTag(name, (byte)7);
      return (Double)getChecked(name);
   }

   public Boolean getBoolean(String name) {
      checkTypeTag(name, (byte)8);
      return (Boolean)getChecked(name);
   }

   public byte getByteValue(String name) {
      // The primitive getters unbox the result, so a null value, which can only get this far while
      // checks are bypassed, throws NullPointerException.
      return getByte(name).byteValue();
   }

   public short getShortValue(String name) {
      return getShort(name).shortValue();
   }

   public int getIntValue(String name) {
      return getInt(name).intValue();
   }

   public long getLongValue(String name) {
      return getLong(name).longValue();
   }

   public float getFloatValue(String name) {
      return getFloat(name).floatValue();
   }

   public double getDoubleValue(String name) {
      return getDouble(name).doubleValue();
   }

   public boolean getBooleanValue(String name) {
      return getBoolean(name).booleanValue();
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
      // Each character is XORed with one of five masks chosen by its index mod 5, so the masks
      // repeat every five characters and a second pass restores the input.
      char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int mask;
         switch(i % 5) {
            case 0:
               mask = 113;
               break;
            case 1:
               mask = 39;
               break;
            case 2:
               mask = 71;
               break;
            case 3:
               mask = 44;
               break;
            default:
               mask = 55;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      return new String(chars);
   }
}
