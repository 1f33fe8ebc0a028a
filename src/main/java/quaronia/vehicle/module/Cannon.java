/*
 * Each onDestroy call advances a reload timer, adding one shot per reloadTime calls up to the
 * archetype's maximum. The charge is then published, scaled into the power state byte, and onFire
 * spends a shot.
 */
package quaronia.vehicle.module;

import quaronia.module.ModuleHandle;

/**
 * Cannons charge up over time.
 *
 * We don't allow a fire with zero charge left.
 */
public class Cannon extends ProjectileLauncher
{
    /**
     * Charge of the cannon.
     */
    private int charge = 0;

    private int reloadTimer = 0;

    /**
     * Auto-fire cannons start fully charged; others start empty and must reload first.
     */
    public void onInit() throws Exception
    {
        super.onInit();
        CannonArchetype a = getCannonArchetype();
        if ( a.isAutoFire() )
            this.charge = a.getMaxCharge();
        else
            this.charge = 0;
    }

    public CannonArchetype getCannonArchetype()
    {
        return (CannonArchetype)getArchetype();
    }

    public void setPower( byte level )
    {
        this.getStateCom().setValue( this.getState( xorDecode("") ), level );
    }
    
    /**
     * Power is charge over maxCharge times maxPower, truncated: charge 3 of 4 with maxPower 100
     * gives 75. The charge field is also overwritten with the argument.
     */
    private void applyCharge( int burnLevel )
    {
        setPower( (byte)((burnLevel / (float)getCannonArchetype().getMaxCharge()) * getCannonArchetype().getMaxPower()) );
        this.charge = burnLevel;
    }

    public ModuleHandle getProxy()
    {
        return new WeaponControllerProxy( this );
    }

    public boolean canFire()
    {
        if ( charge <= 0 )
            return false;
        return super.canFire();
    }

    public void onDestroy() throws Exception
    {
        this.reloadTimer++;
        // Subtracting reloadTime instead of zeroing keeps any excess; with reloadTime 5, the fifth
        // call adds a shot and returns the timer to 0.
        if ( this.reloadTimer >= getCannonArchetype().getReloadTime() )
        {
            this.reloadTimer -= getCannonArchetype().getReloadTime();
            this.charge++;
            if ( charge > getCannonArchetype().getMaxCharge() )
                charge = getCannonArchetype().getMaxCharge();
            super.onDestroy();
        }
        else
            super.onDestroy();
        // Runs after super.onDestroy on both branches, so the power state reflects the clamped
        // charge.
        applyCharge( charge );
    }

    public void onFire()
    {
        charge--;
    }

   public static final String emptyConstantW = "";
   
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
                   c ^= 127;
                   break;
               case 1:
                   c ^= 38;
                   break;
               case 2:
                   c ^= 77;
                   break;
               case 3:
                   c ^= 91;
                   break;
               default:
                   c ^= 8;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
