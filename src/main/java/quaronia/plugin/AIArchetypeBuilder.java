package quaronia.plugin;

import quaronia.util.ElementIterator;

import renlavia.config.HashConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;
import obrolia.resource.ResourceManager;

/**
 * Factory to create an AI Archetype
 */

public class AIArchetypeBuilder extends ResourceFactory {
   public static final String TAG_D = "";
   public static final String TAG_E = "";
   public static final String TAG_F = "";

   /**
    * Create an AI Archetype using the given element 
    * @param element The element containing the Archetype
    * @return A new AI Archetype with the values defined here
    */
   public Resource create(Element element)
   throws Exception
   {
      System.out.println(xorWithKey(""));
      AIArchetype archetype = new AIArchetype();
      ElementIterator iterator = new ElementIterator(element);
      archetype.setAIClass(
         readTextElement(xorWithKey(""), iterator)
      );

      archetype.setConfig(
            (HashConfig)ResourceManager.getResource(
               requireAttribute(xorWithKey(""), expectElement(xorWithKey(""), iterator)
            )
         )
      );
      
      return archetype;
   }

   /**
    * Not supported
    * @param resource an ai archetype 
    * @return never returns
    * @throws java.lang.Exception always
    */
   public Document createDoc(Object resource)
   throws Exception
   {
      throw new Exception(xorWithKey(""));
   }
   
   private static String xorWithKey(String str) {
    char[] cs = str.toCharArray();
     int length = cs.length;
     int j = 0;
     // A one-character string gets its character decoded before the end check
     boolean checkEnd = length != 1;

     while (true) {
       if (checkEnd) {
         if (j >= length)
           return new String(cs);
         checkEnd = false;
         continue;
       }
       char c = cs[j];
       switch(j % 5) {
         case 0:
           c = (char)(c ^ 0xF);
           break;
         case 1:
           c = (char)(c ^ 0x61);
           break;
         case 2:
           c = (char)(c ^ 0x33);
           break;
         case 3:
           c = (char)(c ^ 0x1B);
           break;
         case 4:
           c = (char)(c ^ 0x36);
           break;
       }
       cs[j] = c;
       j++;
       checkEnd = true;
     }
   }
}
