package quaronia.util.statecom;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

/**
 * A state element holding a short value. A state change is fired whenever the
 * value is set to something different from the current value.
 */
public class ShortState extends MessagableStateElement
{
	/**The value held by this element.*/
	private short value = 0;

	/**
	 * Basic constructor
	 */
	public ShortState(){}

	/**
	 * Basic constructor that accepts the state key of this element.
	 */
	public ShortState(StateKey stateKey)
	{
		this();
		setStateKey(stateKey);
	}

	/**
	 * Adds the specified amount to the value, through setValue.
	 * @param increment Signed amount to add; negative values subtract.
	 */
	public void addValue(short increment)
	{ setValue((short)(increment + getValue())); }

	/**
	 * Sets the value and fires a CHANGED state change if it differs from the
	 * current value.
	 * @param updatedValue The new value.
	 */
	public void setValue(short updatedValue)
	{
		if(updatedValue == value)
			return;
		value = updatedValue;
		fireStateChange(StateDepot.CHANGED);
	}

	/**
	 * Returns the current value.
	 */
	public short getValue(){ return value; }

	/**
	 * Writes the value as a short.
	 * @see obrolia.message.OutputMessage
	 */
	public void transmit(boolean requestMapping, OutputMessage out, MessageContext context) throws Exception
	{
		out.writeShort(getValue());
	}

	/**
	 * Reads a short and sets it as the value.
	 * @see obrolia.message.InboundMessage
	 */
	public void receive(boolean requestMapping, InboundMessage in, MessageContext context) throws Exception
	{
		setValue(in.readShort());
	}
}
