/*
 * Weak handle to a blip container that forwards add and lookup calls, plus a global counter that
 * hands out short ids.
 */
package quaronia.blip;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakBlipRef
{
    /**
     * The post-increment starts at Short.MIN_VALUE, so the first call returns -32768. After 65536
     * calls the counter wraps from Short.MAX_VALUE back to MIN_VALUE.
     */
    private static short nextId = Short.MIN_VALUE;
    
	private Reference blipRef;


	public WeakBlipRef ( AbstractBlipContainer blipContainer ) 
	{
		this.blipRef = new WeakReference( blipContainer );
	}

	public void addBlip ( Blip blip )
	{
		// get returns null once the container has been garbage collected, and this call then
		// throws NullPointerException.
		AbstractBlipContainer blipContainer = (AbstractBlipContainer)this.blipRef.get();
		 blipContainer.addBlip( blip );
	}
	
	public boolean containsBlip ( short blipId )
	{
		AbstractBlipContainer blipContainer = (AbstractBlipContainer)this.blipRef.get();
		return blipContainer.hasBlipId( blipId );
	}
	
	public Blip getBlip ( short blipId )
	{
		AbstractBlipContainer blipContainer = (AbstractBlipContainer)this.blipRef.get();
		return blipContainer.getBlip( blipId );
	}
    
    public static short nextId ()
    {
        return nextId++;
    }
}
