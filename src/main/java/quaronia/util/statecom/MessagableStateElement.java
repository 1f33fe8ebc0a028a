package quaronia.util.statecom;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * Builds on LocalStateElement by providing a receive() method and a contract
 * that supports the transmit() and receive() methods.
 *
 */
public abstract class MessagableStateElement extends LocalStateElement implements 
IMessagableStateElement
{
	public MessagableStateElement(){}
	public MessagableStateElement(StateKey stateKey){ super(stateKey); }

	/**
	 * @see obrolia.message.Receiver#receive(obrolia.message.InboundMessage, obrolia.message.MessageContext)
	 */
	public final void receive(InboundMessage in, MessageContext context) throws Exception
	{ receive(true, in, context); }
}
