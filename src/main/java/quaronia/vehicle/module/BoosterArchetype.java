/*
 * Holds the four integer tuning values a Booster reads on each step: the capacity its burn level
 * is capped at, the recharge added while idle, the amount burned while thrusting, and the cutoff
 * at or below which consume returns nothing. All four start at 0 until the builder sets them. It
 * also builds gauged properties whose gauge reads through a BoosterGaugeHandler over this
 * archetype.
 */
package quaronia.vehicle.module;

public class BoosterArchetype extends GasThrusterArchetype
{
    private int burnCapacity;
    private int recharge;
    private int burnRate;
    private int cutoffLevel;

    public void setCutoffLevel(int cutoffLevel)
    {
        this.cutoffLevel = cutoffLevel;
    }

    public int getCutoffLevel()
    {
        return cutoffLevel;
    }

    public void setBurnCapacity(int burnCapacity)
    {
        this.burnCapacity = burnCapacity;
    }

    public void setRecharge(int recharge)
    {
        this.recharge = recharge;
    }

    public void setBurnRate(int burnRate)
    {
        this.burnRate = burnRate;
    }

    public int getBurnCapacity()
    {
        return burnCapacity;
    }

    public int getRecharge()
    {
        return recharge;
    }

    public int getBurnRate()
    {
        return burnRate;
    }

    /**
     * The id and two decoded labels go to WSimpleGaugedProperties, and the gauge source is then
     * set to a BoosterGaugeHandler bound to this archetype.
     */
    public WModuleProperties createProperties( short id )
    {
        WSimpleGaugedProperties prop = new WSimpleGaugedProperties( this, id, xorDecode(""), xorDecode("") );
        prop.setGaugeSource( new BoosterGaugeHandler( this ) );
        return prop;
    }

   /**
    * Uses the same five-key XOR cycle by index as the other classes here, with its own keys.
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
                   c ^= 85;
                   break;
               case 1:
                   c ^= 123;
                   break;
               case 2:
                   c ^= 68;
                   break;
               case 3:
                   c ^= 28;
                   break;
               default:
                   c ^= 4;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
