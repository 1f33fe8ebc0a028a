package quaronia.util.statecom;

import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

/**
 * Base class for state elements that transmit their state.
 *
 */
public abstract class LocalStateElement extends StateElement implements 
ILocalStateElement
{
	public LocalStateElement(){}
	public LocalStateElement(StateKey stateKey){ super(stateKey); }

	/**
	 * Returns the name of this element's class.
	 * @see quaronia.util.statecom.ILocalStateElement#getRemoteClassKey()
	 */
	public String getRemoteClassKey(){ return getClass().getName(); }

	/**
	 * @see obrolia.message.Transmitter#transmit(obrolia.message.OutputMessage, obrolia.message.MessageContext)
	 */
	public final void transmit(OutputMessage out, MessageContext context) throws Exception
	{ transmit(true, out, context); }
}
