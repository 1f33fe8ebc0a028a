/*
 * Builds an AsteroidArchetype from one XML element by reading its child elements in a fixed order:
 * a resource path, a shape resource id, a body element with density and mass, and a size factor.
 * create and parseBody share one child iterator, and each read consumes the next element, so the
 * steps must keep this order. Turning an archetype back into XML is not supported.
 */
package quaronia.entity;

import quaronia.environment.shape.Shape3;
import quaronia.util.ElementIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

/**
 * Makes and reads asteroid archetypes in a resource xml.
 */
public class AsteroidArchetypeBuilder extends EntityArchetypeBuilder {
   
   public static final String TAG_ARCHETYPE = "",
                              TAG_MASS = "",
                              TAG_RADIUS = "",
                              TAG_MODEL = "",
                              TAG_SIZE = "",
                              TAG_RESOURCE = "",
                              TAG_SCALE = "",
                              TAG_BEHAVIOR = "";
   
   @Override
   public Resource create(Element element) throws Exception {
      AsteroidArchetype product = new AsteroidArchetype();
      applyBaseAttributes(element, product);
      
      ElementIterator iterator = new ElementIterator(element);
      // The first child gives the resource path, and the second gives the id of the shape
      // resource.
      Element child = expectElement(decode(""), iterator);
      String resPathIri = readText(decode(""), child);
      
      child = expectElement(decode(""), iterator); 
      String resArchetypeIri = readText(decode(""), child);
      
      product.setResourcePath(resPathIri);
      // The looked-up resource is cast to Shape3, so a resource of another type fails here before
      // the body is read.
      Shape3 shape = (Shape3) ResourceManager.getResource(resArchetypeIri);
      

      parseBody(product, iterator);
      
      // parseBody has already consumed the body element, so this is the fourth child; text such as
      // "2.5" makes Integer.parseInt throw NumberFormatException.
      child = expectElement(decode(""), iterator);
      String path = readText(decode(""), child);
      
      product.setSizeFactor(Integer.parseInt(path));
      product.setShape(shape);
      return product;
   }
   
   /**
    * Parses AsteroidArchetype specific attributes.
    * @param product to assign properties to.
    * @param iterator xml nodes to read.
    * @throws Exception on error.
    */
   private void parseBody(AsteroidArchetype product, ElementIterator iterator) throws Exception {
      Element child = expectElement(decode(""), iterator);
      // Outside debug mode, density is 7500.0 unless the element supplies a value. In debug mode
      // the archetype keeps its initial density of 0.
      if (!Entity.debugMode) {
         double density = 7500.0;
         if (hasAttribute(decode(""), child))
            density = Double.parseDouble(readText(decode(""), child));
         product.setDensity(density);
      }

      // Mass is the text of the first element nested inside the body element, parsed as a double.
      ElementIterator subActor = new ElementIterator(child);
      String path = readTextElement(decode(""), subActor);

      product.setMass(Double.parseDouble(path));
   }
   
   @Override
   public Document createDoc(Object resource) throws Exception {
      throw new Exception(decode(""));
   }

   /**
    * Decodes an obfuscated string.
    * @param in
    * @return
    */
   private static String decode(String in) {
      char[] plain = in.toCharArray(), crypt = plain;
      int i = 0, len = crypt.length;
      // Each char is XORed with a key chosen by its index mod 5; for example, index 7 gives 7 % 5
      // = 2 and key 9. Running the loop twice restores the input.
      while (i < len) {
         char a = crypt[i];
         int j2 = i % 5;
         int k;
         switch (j2) {
         case 0:
            k = 4;
            break;
         case 1:
            k = 78;
            break;
         case 2:
            k = 9;
            break;
         case 3:
            k = 108;
            break;
         default:
            k = 84;
         }
         crypt[i] = (char)(a^k);
         i++;
      }
      return new String(crypt);
   }

}
