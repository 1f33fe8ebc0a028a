/*
 * Archetype for single-use bridge modules that stack up to Integer.MAX_VALUE and carry an integer
 * level, which is 1 unless the builder sets it.
 */
package quaronia.vehicle.module;

import java.util.List;

public class BridgeArchetype extends ModFixArchetype
{
    private int level = 1;

    public boolean isSingleUse()
    {
        return true;
    }

    /**
     * Protected, so only this package and subclasses can change it; the builder in this package
     * sets it from XML.
     */
    protected void setLevel( int level )
    {
        this.level = level;
    }

    public int getLevel()
    {
        return this.level;
    }

    /**
     * Appends a level row to the list built by the parent class rather than starting a new one, so
     * the parent's rows come first.
     */
    public List getDetailRows()
    {
        List detailRows = super.getDetailRows();
        detailRows.add( new ModuleStat( xorDecode(""), Integer.toString( getLevel() ), xorDecode("") ) );
        return detailRows;
    }

    public int getMaxStack()
    {
        return Integer.MAX_VALUE;
    }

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
                   c ^= 110;
                   break;
               case 1:
                   c ^= 36;
                   break;
               case 2:
                   c ^= 82;
                   break;
               case 3:
                   c ^= 46;
                   break;
               default:
                   c ^= 48;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
