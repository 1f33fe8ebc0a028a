/*
 * Builds a BoosterArchetype from an XML element. The booster settings are read first from one
 * child element's attributes. The same element then goes through the GasThruster parsing, whose
 * result create returns.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

public class BoosterArchetypeBuilder extends GasThrusterArchetypeBuilder
{

    public Resource create(Element element) throws Exception
    {
        BoosterArchetype ab = new BoosterArchetype();
        readFields( ab, element );
        return parseThruster( ab, element );
    }
    
    /**
     * Advances the child iterator to the named tag, requires that element, and parses four
     * required attributes as ints: capacity, recharge, burn rate and cutoff. All four are parsed
     * before any setter runs, so a missing attribute or a NumberFormatException leaves the
     * archetype unchanged and the exception reaches create's caller.
     */
    private void readFields( BoosterArchetype boa, Element element ) throws Exception
    {
        ElementIterator ei = new ElementIterator( element );
        skipUntilTag( xorDecode(""), ei );
        Element boEl = expectElement( xorDecode(""), ei );
        int maxBurn = Integer.parseInt( requireAttribute( xorDecode(""), boEl ) );
        int recharge = Integer.parseInt( requireAttribute( xorDecode(""), boEl ) );
        int burnRate = Integer.parseInt( requireAttribute( xorDecode(""), boEl ) );
        int cutOff = Integer.parseInt( requireAttribute( xorDecode(""), boEl ) );
        boa.setBurnCapacity( maxBurn );
        boa.setRecharge( recharge );
        boa.setBurnRate( burnRate );
        boa.setCutoffLevel( cutOff );
    }

   public static final String emptyConstantT = "";
   public static final String emptyConstantU = "";
   public static final String emptyConstantV = "";
   public static final String emptyConstantW = "";
   public static final String emptyConstantX = "";
   
   /**
    * XORs each character with one of five keys chosen by index mod 5, so calling it twice gives
    * back the input.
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
                   c ^= 14;
                   break;
               case 1:
                   c ^= 56;
                   break;
               case 2:
                   c ^= 125;
                   break;
               case 3:
                   c ^= 31;
                   break;
               default:
                   c ^= 78;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
