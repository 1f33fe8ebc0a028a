/*
 * Shared factory that gets a Blip3 from the allocator, with its entity attached, and marks it
 * hidden before returning it.
 */
package quaronia.blip;

import quaronia.entity.Entity;

public class BlipFactory
{
	private static final BlipFactory instance = new BlipFactory();

	private BlipAllocator allocator;


	public static BlipFactory getInstance ()
	{
		return BlipFactory.instance;
	}

	public BlipFactory ()
	{
		this.allocator = new BlipAllocator();
	}

	public Blip3 createBlip ( Entity entity )
	{
		Blip3 blip = this.allocator.createBlip(entity);
		blip.setHidden( true );
		return blip;
	}
}
