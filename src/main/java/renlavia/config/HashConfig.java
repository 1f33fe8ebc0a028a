package renlavia.config;

import java.util.HashMap;
import java.util.Map;

import obrolia.resource.ResourceBase;

/**
 * A simple ResourceType to hold a series of String/String pairs representing a flat map of String key/value
 * pairs.
 *
 */
public class HashConfig extends ResourceBase {

   private Map values = new HashMap();
   public static int state;

   public void put(String key, String value) {
      values.put(key, value);
   }

   public String get(String key) {
      return (String) values.get(key);
   }

   public String getValue(String key) {
      return get(key);
   }

   public boolean contains(String key) {
      return values.containsKey(key);
   }
}
