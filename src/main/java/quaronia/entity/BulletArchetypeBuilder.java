/*
 * Reads a BulletArchetype from an XML element. Base attributes and spark data come first. Then
 * child elements are read in order for mass and lifetime and, outside debug mode, an optional
 * damage value and a fields element. Converting an archetype back to XML throws.
 */
package quaronia.entity;

import quaronia.util.ElementIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;

/**
 * Reads bullet archetypes from resource xml.
 */
public class BulletArchetypeBuilder extends ProjectileArchetypeBuilder {
   
   /**
    * Tag denoting the XML describing this resource.
    */
   public final String TAG = decode("");
   
   /**
    * Parses XML and returns built object.
    */
   @Override
   public Resource create(Element body) throws Exception {
      BulletArchetype product = new BulletArchetype();
      applyBaseAttributes(body, product);
      super.readSpark(product, body);
      ElementIterator i = new ElementIterator(body);
      
      // Mass and lifetime are the next two children in that order. A non-integer lifetime makes
      // Integer.parseInt throw.
      String val = readTextElement(decode(""), i);
      product.setMass(Double.parseDouble(val));
      
      val = readTextElement(decode(""), i);
      product.setLifetime(Integer.parseInt(val));
      
      if (!Entity.debugMode) {
         // Damage is read only when the next child matches this tag. Otherwise it keeps the
         // archetype's default of 0, which getPenetration and getIndex then return.
         if (matchesTag(decode(""), i)) {
            val = readTextElement(decode(""), i);
            product.setDamage(Integer.parseInt(val));
         }
         
         // body is reassigned to the fields element, so parseFields reads that element's contents
         // and not the archetype element's.
         body = expectElement(decode(""), i);
         parseFields(product, body);
      }
      return product;
   }
   
   @Override
   public Document createDoc(Object resource) {
      throw new UnsupportedOperationException(decode(""));
   }

   /**
    * Decodes an obfuscated string.
    * @param in
    * @return
    */
   private static String decode(String in) {
      char[] plain = in.toCharArray(), crypt = plain;
      int i = 0, len = crypt.length;
      while (i < len) {
         char a = crypt[i];
         // The index mod 5 picks the XOR key; for example, index 6 gives 6 % 5 = 1 and key 34.
         int j2 = i % 5;
         int k;
         switch (j2) {
         case 0:
            k = 43;
            break;
         case 1:
            k = 34;
            break;
         case 2:
            k = 6;
            break;
         case 3:
            k = 46;
            break;
         default:
            k = 97;
         }
         crypt[i] = (char)(a^k);
         i++;
      }
      return new String(crypt);
   }
}
