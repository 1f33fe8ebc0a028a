/*
 * Takes a Blip3 from the shared large pool and attaches the given entity.
 */
package quaronia.blip;

import quaronia.entity.Entity;

public class BlipAllocator
{
	public Blip3 createBlip(Entity entity)
	{
		Blip3 blip = (Blip3)LargeBlipPool.getInstance().acquire();
		blip.attach(entity);
		return blip;
	}
}
