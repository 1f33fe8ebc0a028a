package quaronia.util.statecom;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.Receiver;

/**
 * A state element that is able to receive its state.
 */
public interface IRemoteStateElement extends IStateElement, Receiver
{
	/**
	 * Reads the state of this element from the given message.
	 */
	void receive(boolean requestMapping, InboundMessage in, MessageContext context) throws Exception;
}
