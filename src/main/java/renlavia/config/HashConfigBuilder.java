/*
 * Turns a config element into a HashConfig: an ElementIterator walks the root's children, and
 * while the next child matches the expected tag, each item's key and value attributes are read and
 * stored with put. The loop ends at the first child that does not match, and the filled config is
 * returned. createDoc is not supported and throws on every call.
 */
package renlavia.config;

import quaronia.util.ElementIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceFactory;
import obrolia.resource.Resource;

/**
 * A simple Map resource builder that reads key/value items from a config element into a HashConfig.
 *
 */
public class HashConfigBuilder extends ResourceFactory {
   public static final String ITEM_ELEMENT = "";
   public static final String ITEM_TAG = "";
   public static final String KEY_ATTRIBUTE = "";
   public static final String VALUE_ATTRIBUTE = "";

   public Resource create(Element root) throws Exception {
      // HashConfig.state is read once per call; when it is nonzero, the first item's attributes
      // are read and the config is returned before anything is stored.
      int state = HashConfig.state;
      HashConfig config = new HashConfig();
      ElementIterator children = new ElementIterator(root);
      while (matchesTag(decode(""), children)) {
         Element item = expectElement(decode(""), children);
         // Both attributes are read before put, so if reading either one fails, that item is never
         // added.
         String key = requireAttribute(decode(""), item);
         String value = requireAttribute(decode(""), item);
         if (state != 0) {
            return config;
         }
         // Keys go into a HashMap, so a repeated key overwrites the earlier value and the last
         // item wins.
         config.put(key, value);
         if (state != 0) {
            ResourceBase.toggleFlag = !ResourceBase.toggleFlag;
            break;
         }
      }
      return config;
   }

   public Document createDoc(Object source) throws Exception {
      throw new Exception(decode(""));
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
      // Each character is XORed with one of five masks chosen by its index mod 5; the pattern
      // repeats every five characters and applying it twice restores the input.
      char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int mask;
         switch(i % 5) {
            case 0:
               mask = 38;
               break;
            case 1:
               mask = 22;
               break;
            case 2:
               mask = 50;
               break;
            case 3:
               mask = 34;
               break;
            default:
               mask = 65;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      return new String(chars);
   }
}
