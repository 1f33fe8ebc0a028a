/*
 * Movable body for a Blip2 whose movement limits come from the owner's archetype while the owner
 * is alive.
 */
package quaronia.blip;

import quaronia.motion.MutableBody;
import obrolia.coords.IPosition;

public class BlipMotion extends MutableBody
{
	private final Blip2 owner;


    public BlipMotion( Blip2 owner )
	{
        super();

		this.owner = owner;
    }

	public void setPosition ( IPosition position )
	{
		super.setPosition( position );
	}

	public boolean isMoveable ()
    {
		// by default movement is allowed
		boolean moveable = true;
		// A dead owner counts as movable, and its archetype is not consulted.
		if ( this.owner.isAlive() )
		{
			moveable = this.owner.getArchetype().isMoveable();
		}
		return moveable;
    }

    public double getMaxVelocity ()
    {
        if ( this.owner.isAlive() )
        {
            return this.owner.getArchetype().getMaxVelocity();
        }
        else
        {
            // While the owner is not alive, -1 is returned in place of an archetype value.
            return -1;
        }
    }
}
