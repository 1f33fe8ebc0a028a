/*
 * Fills a CannonArchetype in three passes over the same element: the launcher fields through
 * buildArchetype, the cannon's own values through loadCannon, then the generic parseArchetype. The
 * return value of parseArchetype is ignored, and the archetype itself is returned.
 */
package quaronia.vehicle.module;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

/**
 * Holds the XML builder to create cannon archetypes.
 * 
 */

public class CannonArchetypeBuilder
    extends
    	ProjectileLauncherArchetypeBuilder
{
    public Resource create( org.w3c.dom.Element element )
    throws
    	Exception
    {
        var a = new CannonArchetype();
        buildArchetype( element, a );
		loadCannon( element, a );
        
        parseArchetype( a, element );
        return a;
    }

    /**
     * Loaded a cannon configuration from the XML document.
     */
    public Resource loadCannon( org.w3c.dom.Element element, CannonArchetype cannonArchetype )
    throws
    	Exception
    {
        // Skips to the named child and requires the element after it. It then reads reload time,
        // max charge and max power, one after another, from an iterator over that element's
        // children. Each value is set as soon as it parses, so a NumberFormatException partway
        // leaves the earlier ones set. The archetype passed in is the one returned.
        var elementIterator = new ElementIterator( element );    	
    	skipUntilTag( xorDecode(""), elementIterator );
        var reactorElement = expectElement( xorDecode(""), elementIterator );
        var i = new ElementIterator( reactorElement );
        cannonArchetype.setReloadTime( Integer.parseInt(readTextElement( xorDecode(""), i ) ) );
        cannonArchetype.setMaxCharge( Integer.parseInt(readTextElement( xorDecode(""), i ) ) );    
        cannonArchetype.setMaxPower(  Integer.parseInt(readTextElement( xorDecode(""), i ) ) );    		
        return cannonArchetype;
    }

   public static final String emptyConstantQ = "";
   public static final String emptyConstantR = "";
   public static final String emptyConstantS = "";
   public static final String emptyConstantT = "";

   /**
    * XOR cycle of five keys by index; calling it twice restores the input.
    */
   private static String xorDecode(String encoded)
   {
       char[] chars = encoded.toCharArray();
       int len = chars.length;
       int i = 0;
       for (; i < len; ++i)
       {
           char c = chars[i];
           switch (i % 5)
           {
               case 0:
                   c ^= 10;
                   break;
               case 1:
                   c ^= 64;
                   break;
               case 2:
                   c ^= 112;
                   break;
               case 3:
                   c ^= 97;
                   break;
               default:
                   c ^= 79;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
