/*
 * Container whose blips are never out of bounds, so updateAll removes only blips that have
 * stopped.
 */
package quaronia.blip;

public class UnboundedBlipContainer extends AbstractBlipContainer
{
	public boolean isInBounds ( Blip blip )
	{
		return true;
	}
}
