package quaronia.util.statecom;

import obrolia.message.MessageHandler;
import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.message.MessageContext;

/**
 * Key under which a state element is stored in a StateDepot. Keys are
 * compared, hashed and ordered by their String value.
 * @see ShortState
 * @see StateDepot
 */
public class StateKey implements MessageHandler, Comparable
{
	/**
	 * The String value of this key.
	 */
	private String value;

	/**
	 * Creates a key without a value.
	 */
	public StateKey(){}

	/**
	 * Creates a key whose value is the given name, a '/' and the given index.
	 */
	public StateKey(String targetElement, short entityID)
	{ this(targetElement + StateDepot.KEY_SEPARATOR + entityID); }

	/**
	 * Creates a key with the given value.
	 */
	public StateKey(String value)
	{ this.value = value; }

	/**
	 * Returns the value of this key.
	 */
	public String getValue()
	{ return value; }

	/**
	 * @return The number that follows the last '/' of the value.
	 */
	public short getIndex()
	{
		int separatorIndex = value.lastIndexOf("/");
		return Short.parseShort(value.substring(separatorIndex + 1));
	}

	/**
	 * Returns the hash code of the value.
	 */
	public int hashCode()
	{ return value.hashCode(); }

	/**
	 * Two keys are equal if their values are equal.
	 */
	public boolean equals(Object opposite)
	{
		StateKey stateKey;
		if(!StateDepot.debugMode){
			if(!(opposite instanceof StateKey))
				return false;
			stateKey = (StateKey)opposite;
		}else
			stateKey = (StateKey)opposite;
		return value.equals(stateKey.getValue());
	}

	/**
	 * Writes the value.
	 * @see obrolia.message.OutputMessage
	 */
	public void transmit(OutputMessage out, MessageContext context) throws Exception
	{ out.child().writeString(getValue()); }

	/**
	 * Reads the value.
	 */
	public void receive(InboundMessage in, MessageContext context) throws Exception
	{ value = in.child().readString(); }

	/**
	 * Orders keys by their values; equal keys compare as 0.
	 */
	public int compareTo(Object informationCheck)
	{
		int checkPos;
		StateKey targetKey;
		StateKey stateKey;
		if(!StateDepot.debugMode){
			if(equals(informationCheck))
				return 0;
			else
				targetKey = (StateKey)informationCheck;
			stateKey = targetKey;
		}else
			stateKey = this;
		checkPos = value.compareTo(stateKey.getValue());
		return checkPos;
	}

	/**
	 * Returns the value of this key.
	 */
	public String toString()
	{ return value; }
}
