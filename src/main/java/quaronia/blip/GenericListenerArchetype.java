/*
 * Loads a listener class by name at construction, so an unknown name fails early, and then
 * instantiates it through its no-argument constructor.
 */
package quaronia.blip;

public class GenericListenerArchetype extends BlipStateListenerArchetype
{
	private Class listenerClass;


	public GenericListenerArchetype ( String listenerClassName )
		throws Exception
	{
		this.listenerClass = Class.forName( listenerClassName );
	}

	public BlipStateListener create () throws Exception
	{
		return (BlipStateListener)this.listenerClass.newInstance();
	}
}
