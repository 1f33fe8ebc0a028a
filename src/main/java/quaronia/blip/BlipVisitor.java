/*
 * Callback that a container calls with each blip it adds, once set through setListener.
 */
package quaronia.blip;

public interface BlipVisitor
{
	void onBlipEvent ( Blip blip );
}
