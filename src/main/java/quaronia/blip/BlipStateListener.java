/*
 * Base for state listeners tied to one Blip2. init binds the blip, getBlip reads it, and destroy
 * drops it, after which getBlip returns null. fireDirChange does nothing here.
 */
package quaronia.blip;

import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateKey;

public abstract class BlipStateListener extends DirListener
{
	private Blip2 blip;

	public void init ( Blip2 blip )
	{
		this.blip = blip;
	}

	public void fireDirChange ( byte type, IStateElement data )
	{
	}

	public abstract StateKey getStateKey();

	protected Blip2 getBlip ()
	{
		return this.blip;
	}

	public void destroy ()
	{
		this.blip = null;
	}
}
