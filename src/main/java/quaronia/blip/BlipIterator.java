package quaronia.blip;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterates over a snapshot of the blips of a container, so the container may change meanwhile.
 */
public class BlipIterator implements Iterator
{
	private final Iterator blips;

	public BlipIterator ( AbstractBlipContainer container )
	{
		this.blips = new ArrayList( AbstractBlipContainer.getBlipList( container ) ).iterator();
	}

	public boolean hasNext ()
	{
		return this.blips.hasNext();
	}

	public Object next ()
	{
		return this.blips.next();
	}

	public void remove ()
	{
		throw new UnsupportedOperationException();
	}
}
