/*
 * Holds the cannon's reload, charge and power limits and turns them into UI pieces. These are
 * gauged properties whose meter spans maxPower, a stat list for the details view, and a muzzle
 * flash placed from the fixture's hardpoint and the module image.
 */
package quaronia.vehicle.module;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import quaronia.image.ModuleImage;
import quaronia.image.PositionedRenderer;
import quaronia.image.PulseDot;
import obrolia.coords.Coords;
import obrolia.coords.Position;

public class CannonArchetype extends ProjectileLauncherArchetype
{

    /**
     * Number of simulation cycles it takes to reload.
     */
    private int reloadTime;

    /**
     * The number of shots that this cannon can have when fully charged.
     */
    private int maxCharge;

    /**
     * Top of the power scale: Cannon maps full charge to this value, and createProperties uses it
     * as the meter level.
     */
    private int maxPower2;

    protected void setReloadTime( int value )
    {
        this.reloadTime = value;
    }

    protected void setMaxCharge( int maxCharge )
    {
        this.maxCharge = maxCharge;
    }

    protected void setMaxPower( int maxPower )
    {
        this.maxPower2 = maxPower;
    }

    public int getMaxPower()
    {
        return maxPower2;
    }

    public int getReloadTime()
    {
        return reloadTime;
    }

    public int getMaxCharge()
    {
        return maxCharge;
    }

    /**
     * Fixed at 100 regardless of the configured values.
     */
    public short getMaxLevel()
    {
        return 100;
    }

    public WModuleProperties createProperties( short id )
    {
        WSimpleGaugedProperties prop = new WSimpleGaugedProperties( this, id, xorDecode(""), xorDecode("") );
        prop.setMeterLevel( getMaxPower() );
        prop.setGaugeSource( new CannonController( this ) );
        return prop;
    }

    /**
     * The fixture's archetype must be a VentArchetype or the cast throws. The hardpoint
     * coordinates are rotated by the image azimuth, the image location is added, and the result is
     * rotated by the hardpoint angle; the flash faces the two angles added together. Its size is
     * the vent size times 50, and its colour is yellow with alpha 204 of 255.
     */
    public PositionedRenderer createFlash( MussleFlashEvent event, ModuleImage image )
    {
        VentArchetype va = (VentArchetype)this.getFixture().getArchetype();
        Hardpoint hp = this.getFixture().getPosition();
        double angle = hp.getAngle() + image.getPosition().getAzimuth();
        Coords c = toCoords( hp ).getMutable();
        c.rotateBy( image.getPosition().getAzimuth() );
        c.add( image.getPosition().getLocation() );
        c.rotateBy( hp.getAngle() );
        int size = va.getSize() * 50;
        Position p = new Position( c, angle );
        Color color = new Color( 255,255,0,204 );
        PulseDot ld = new PulseDot( p, size, color );
        return ld;
    }

    /**
     * Starts a fresh list, so none of the parent's detail rows appear. The last row is 20 divided
     * by reloadTime as a float; for example, a reloadTime of 40 gives 0.5.
     */
    public List getDetailRows()
    {
        List rows = new ArrayList();
        rows.add( new ModuleStat( xorDecode(""), Integer.toString( getProjectileDamage() ) ) );
        rows.add( new ModuleStat( xorDecode(""), Integer.toString( getMaxCharge() ) ) );
        rows.add( new ModuleStat( xorDecode(""), Integer.toString( getFireRate() ) ) );
        float performSpeed = 20.0f / getReloadTime();
        rows.add( new ModuleStat( xorDecode(""), Float.toString( performSpeed ) + xorDecode("") ) );
        return rows;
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
                   c ^= 37;
                   break;
               case 1:
                   c ^= 45;
                   break;
               case 2:
                   c ^= 40;
                   break;
               case 3:
                   c ^= 11;
                   break;
               default:
                   c ^= 121;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
