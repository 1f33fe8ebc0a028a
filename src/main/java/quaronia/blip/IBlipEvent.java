/*
 * Event that is also a message handler and runs against a blip, given a weak reference to the
 * source container.
 */
package quaronia.blip;

import quaronia.misc.EmptyMarker;
import obrolia.message.MessageHandler;

public interface IBlipEvent extends MessageHandler, IBlipEntity, EmptyMarker
{
	public void execute ( Blip blip, WeakBlipRef blipSource )
		throws Exception;
}
