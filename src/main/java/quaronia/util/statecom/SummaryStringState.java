package quaronia.util.statecom;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

/**
 * A state element holding a String value. A state change is fired whenever
 * the value is set to something different from the current value.
 */
public class SummaryStringState extends MessagableStateElement
{
	/**The value held by this element.*/
	private String value;

	/**
	 * Basic constructor for an instance of SummaryStringState.
	 */
	public SummaryStringState(){}

	/**
	 * Creates an element with the specified state key.
	 * @param stateKey Key under which this element is stored.
	 *
	 */
	public SummaryStringState(StateKey stateKey)
	{
		this();
		setStateKey(stateKey);
	}

	/**
	 * Sets the value and fires a CHANGED state change if it differs from the
	 * current value.
	 * @param updatedValue The new value.
	 */
	public void setValue(String updatedValue)
	{
		if(!StateDepot.debugMode){
			if(updatedValue == value)
				return;
		}
		if(updatedValue.equals(value))
			return;
		value = updatedValue;
		fireStateChange(CHANGED);
	}

	/**
	 * Returns the current value.
	 */
	public String getValue(){ return value; }

	/**
	 * Writes the value into a separate message, which the context serializes
	 * into the given message.
	 */
	public void transmit(boolean requestMapping, OutputMessage out, MessageContext context) throws Exception
	{
		OutputMessage zipper = new OutputMessage();
		zipper.writeString(getValue());
		out.writeBytes(context.serialize(zipper));
	}

	/**
	 * Reads the value from the message that the context obtains from the
	 * given one.
	 */
	public void receive(boolean requestMapping, InboundMessage in, MessageContext context) throws Exception
	{
		setValue(context.process(in).readString());
	}
}
