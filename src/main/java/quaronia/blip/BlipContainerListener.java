/*
 * Callbacks for when a blip is added or removed, plus an activity flag.
 */
package quaronia.blip;

public interface BlipContainerListener
{
	public void onBlipAdded ( Blip blip );

	public void onBlipRemoved ( Blip blip );

	public boolean isActive ();
}
