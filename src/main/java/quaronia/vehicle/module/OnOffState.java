/*
 * Keeps one boolean flag in sync across a message link. Local calls and incoming messages both go
 * through setState, so either kind of change fires CHANGED to the state listeners. transmit writes
 * the flag as a single boolean, and receive reads it back.
 */
package quaronia.vehicle.module;

import quaronia.util.statecom.MessagableStateElement;
import quaronia.util.statecom.StateDepot;
import quaronia.util.statecom.StateKey;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

/**
 * A state element holding an on/off flag. A state change is fired whenever the
 * flag changes.
 */
public class OnOffState extends MessagableStateElement
{
	private boolean state = false;

	public OnOffState(){}

	public OnOffState(StateKey stateKey)
	{
		this();
		setStateKey(stateKey);
	}

	public void on(){ setState(true); }

	public void off(){ setState(false); }

	public boolean getState(){ return state; }

	public void setState(boolean updatedState)
	{
		// Setting the value the flag already has is a no-op, so repeated on() calls or a resent
		// message fire no second CHANGED event.
		if(updatedState == state)
			return;
		state = updatedState;
		fireStateChange(StateDepot.CHANGED);
	}

	public void transmit(boolean requestMapping, OutputMessage out, MessageContext context) throws Exception
	{
		out.writeBoolean(state);
	}

	public void receive(boolean requestMapping, InboundMessage in, MessageContext context) throws Exception
	{
		setState(in.readBoolean());
	}
}
