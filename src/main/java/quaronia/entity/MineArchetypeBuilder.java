/*
 * Builds a MineArchetype from an XML element. Base attributes are applied first, then child
 * elements are read in a fixed order through one shared ElementIterator. The first gives the name,
 * the second a decimal passed to setBlastRadius, the third an integer detonation count, and the
 * fourth a text value used as a ResourceManager key for the explosion archetype. Writing a mine
 * back to a Document always fails with an exception.
 */
package quaronia.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

public class MineArchetypeBuilder extends EntityArchetypeBuilder {
   public static final String PLACEHOLDER_K = "";
   public static final String PLACEHOLDER_H = "";
   public static final String PLACEHOLDER_J = "";
   public static final String PLACEHOLDER_M = "";
   public static final String PLACEHOLDER_L = "";
   public static final String PLACEHOLDER_I2 = "";

   /**
    * Each read continues from the previous one on the same iterator, so reordering these calls
    * changes which element feeds which setter. A non-numeric value makes parseDouble or parseInt
    * throw, and a resource that is not an ExplosionArchetype throws ClassCastException; both
    * propagate out of create.
    */
   public Resource create(Element root) throws Exception {
      MineArchetype archetype = new MineArchetype();
      this.applyBaseAttributes(root, archetype);
      ElementIterator alElements = new ElementIterator(root);
      String name = this.requireAttribute(decodeString(""), this.expectElement(decodeString(""), alElements));
      // The parsed decimal is held locally and applied only after the detonation count is set.
      double damage = Double.parseDouble(this.requireAttribute(decodeString(""), this.expectElement(decodeString(""), alElements)));
      archetype.setName(name);
      archetype.setDetonationCount(Integer.parseInt(this.requireAttribute(decodeString(""), this.expectElement(decodeString(""), alElements))));
      archetype.setBlastRadius(damage);
      archetype.setExplosion((ExplosionArchetype)ResourceManager.getResource(readTextElement(decodeString(""), alElements)));
      return archetype;
   }

   /**
    * Always throws, so no Document is ever produced.
    */
   public Document createDoc(Object resource) throws Exception {
      throw new Exception(decodeString(""));
   }

   /**
    * XORs each character with the key value at its position mod 5 and returns a new string. For a
    * seven-character input, positions 5 and 6 reuse the first two key values, and applying the
    * routine twice restores the input.
    */
   private static String decodeString(String src) {
      char[] c = src.toCharArray();
      int max = c.length;
      int order = 0;
      boolean flag = max != 1;

      while(true) {
         if (flag) {
            if (order >= max) {
               return new String(c);
            }

            flag = false;
            continue;
         }

         char[] buffer = c;
         int index = order;

         while(true) {
            buffer[index] = (char)(buffer[index] ^ switch(order % 5) {
            case 0 -> 41;
            case 1 -> 23;
            case 2 -> 64;
            case 3 -> 123;
            default -> 83;
         });
            ++order;
            if (max != 0) {
               flag = true;
               break;
            }

            buffer = c;
            index = max;
         }
      }
   }
}
