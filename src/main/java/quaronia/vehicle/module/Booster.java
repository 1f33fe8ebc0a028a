/*
 * Keeps a burn level that drains by the archetype's burn rate on each onDestroy call while the
 * module can thrust, and refills by its recharge amount while it cannot, capped at the burn
 * capacity. After every change the level is scaled into a throttle byte and written to the
 * module's state. consume hands nothing out at or below the cutoff level or while thrusting.
 */
package quaronia.vehicle.module;

public class Booster extends GasThruster
{

    public void setThrottle( byte b )
    {
        this.getStateCom().setValue( this.getState( xorDecode("") ), b );
    }
    
    /**
     * Gives tenths of capacity, truncated: with capacity 100, a level of 55 makes 5.5, so the
     * throttle is 5.
     */
    private void applyThrottle( int burnLevel )
    {
        setThrottle( (byte)(((float)burnLevel / getBoosterArchetype().getBurnCapacity()) * 10.0f ) );
    }

    public BoosterArchetype getBoosterArchetype()
    {
        return (BoosterArchetype)getArchetype();
    }

    private int burnLevel = 0;

    public void onDestroy() throws Exception
    {
        if ( canThrust() )
        {
            applyThrust();
            burnLevel -= getBoosterArchetype().getBurnRate();
            if ( burnLevel >= getBoosterArchetype().getBurnRate() )
            {
                applyThrottle( burnLevel );
                return;
            }
            else
            {
                // Once less than one more burn's worth is left, the level is floored at zero and
                // super.consume(0) is called: with capacity 100 and rate 10, a level of 15 falls
                // to 5 and shows throttle 0.
                if ( burnLevel < 0 )
                    burnLevel = 0;
                super.consume( 0 );
                applyThrottle( burnLevel );
                return;
            }
        }
        
        burnLevel += getBoosterArchetype().getRecharge();
        if ( burnLevel >= getBoosterArchetype().getBurnCapacity() )
            burnLevel = getBoosterArchetype().getBurnCapacity();
        applyThrottle( burnLevel );
    }

    /**
     * The GasThruster consume is asked only when the level is above the cutoff and the module is
     * not thrusting.
     */
    public int consume(int power) throws Exception
    {
        if ( burnLevel <= getBoosterArchetype().getCutoffLevel() )
            return 0;
        if ( !canThrust() )
            return super.consume( power );
        return 0;
    }

   public static final String emptyConstantA = "";
   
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
                   c ^= 25;
                   break;
               case 1:
                   c ^= 112;
                   break;
               case 2:
                   c ^= 84;
                   break;
               case 3:
                   c ^= 42;
                   break;
               default:
                   c ^= 47;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
