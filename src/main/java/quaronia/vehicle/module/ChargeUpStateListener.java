/*
 * Shows a GloryDevice charge-up on the listener's blip. When the on/off state turns on, it pins
 * the blip's frame, tints the image with chargeColor, attaches the archetype's animation and
 * queues a sound clip. When the state turns off, it clears them.
 */
package quaronia.vehicle.module;

import java.awt.Color;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip2;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;
import obrolia.image.ColorFadeEffect;

public class ChargeUpStateListener extends ModuleStateListener
{

    private GloryDeviceArchetype archetype;

    public ChargeUpStateListener( GloryDeviceArchetype archetype )
    {
        super( xorDecode("") );
        this.archetype = archetype;
    }

    public void fireDirEvent( byte key, IStateElement element, StateDirection direction, boolean set )
    {
        // The element must be an OnOffState; any other type throws ClassCastException.
        OnOffState s = (OnOffState)element;
        Blip2 blip = getBlip();
        if ( s.getState() )
        {
            blip.setFrame( 255 );
            // The fade is added before the try, so it stays even if the attachment or audio call
            // throws; those exceptions are only printed.
            ColorFadeEffect fade = new ColorFadeEffect( chargeColor );
            blip.getImage().addEffect( fade );
            try
            {
                blip.putAttachment( this, archetype.getAnimation() );
                // The queued clip is named by the archetype's description.
                AudioManager.getInstance().queueClip( archetype.getDescription() );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            return;
        }
        // Removes every effect on the image, not just this fade, as well as the attachment keyed
        // by this listener.
        blip.getImage().removeEffects();
        blip.removeAttachment( this );
    }

    public void destroy()
    {
        super.destroy();
    }
    
    public static final StateKey chargeKey = new StateKey( xorDecode("") );

    /**
     * Packs RGB 255, 204, 204 at full opacity.
     */
    public static final Color chargeColor = new Color( 16764108 );

   public static final String emptyConstantD = "";
   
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
                   c ^= 125;
                   break;
               case 1:
                   c ^= 29;
                   break;
               case 2:
                   c ^= 31;
                   break;
               case 3:
                   c ^= 10;
                   break;
               default:
                   c ^= 46;
                   break;
           }
           chars[i] = c;
       }
       return new String(chars);
    }
}
