package quaronia.util.statecom;

import quaronia.misc.EmptyMarker;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;
import obrolia.message.Transmitter;

/**
 * A state element that is able to transmit its state.
 */
public interface ILocalStateElement extends IStateElement, Transmitter, EmptyMarker
{
	/**
	 * Returns the key that identifies the class of the matching remote
	 * state element.
	 * @return A String with the remote class key.
	 */
	String getRemoteClassKey();

	/**
	 * Writes the state of this element to the given message.
	 */
	void transmit(boolean requestMapping, OutputMessage out, MessageContext context) throws Exception;
}
