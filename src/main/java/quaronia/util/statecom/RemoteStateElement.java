package quaronia.util.statecom;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * Base class for state elements that receive their state.
 */
public abstract class RemoteStateElement extends StateElement implements 
IRemoteStateElement
{
	/**
	 * @see obrolia.message.Receiver#receive(obrolia.message.InboundMessage, obrolia.message.MessageContext)
	 */
	public final void receive(InboundMessage in, MessageContext context) throws Exception
	{ receive(true, in, context); }
}
