/*
 * Builds a BridgeArchetype by reading its level from a text child, then running the generic
 * archetype parsing on the same element.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

public class BridgeArchetypeBuilder extends ModFixArchetypeBuilder
{

    public Resource create( Element element ) throws Exception
    {
        BridgeArchetype ba = new BridgeArchetype();
        return loadBridge( ba, element );
    }

    /**
     * Public and taking the archetype as an argument, so an archetype created elsewhere can be
     * filled the same way. The level text must parse as an int, or a NumberFormatException
     * propagates before parseArchetype runs. parseArchetype starts again from the whole element,
     * since the iterator used here is not passed on.
     */
    public Resource loadBridge( BridgeArchetype b, Element element ) throws Exception
    {
        ElementIterator ei = new ElementIterator( element );
        skipUntilTag( xorDecode(""), ei );
        b.setLevel( Integer.parseInt( readTextElement( xorDecode(""), ei ) ) );
        return parseArchetype( b, element );
    }

   public static final String emptyConstantE = "";
   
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
                   c ^= 120;
                   break;
               case 1:
                   c ^= 26;
                   break;
               case 2:
                   c ^= 6;
                   break;
               case 3:
                   c ^= 99;
                   break;
               default:
                   c ^= 98;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
