package quaronia.game;

import quaronia.util.statecom.MessagableStateElement;
import quaronia.util.statecom.StateDepot;
import quaronia.util.statecom.StateKey;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

/**
 * The replicated state of a player: name and score, stored under a key made
 * of this class name and the player name. States are ordered by score, the
 * highest first, then by name.
 */
public class PlayerState extends MessagableStateElement implements Comparable
{
	private String name;
	private short score;

	/**
	 * Used when the state is created on the receiving side.
	 */
	public PlayerState()
	{
	}

	public PlayerState(Player player)
	{
		super(new StateKey(PlayerState.class.getName() + StateDepot.KEY_SEPARATOR + player.getName()));
		this.name = player.getName();
		this.score = player.getScore();
	}

	public String getName()
	{
		return name;
	}

	public short getScore()
	{
		return score;
	}

	public void transmit(boolean requestMapping, OutputMessage out, MessageContext context) throws Exception
	{
		out.writeString(name);
		out.writeShort(score);
	}

	public void receive(boolean requestMapping, InboundMessage in, MessageContext context) throws Exception
	{
		name = in.readString();
		score = in.readShort();
		fireStateChange(CHANGED);
	}

	public int compareTo(Object other)
	{
		PlayerState state = (PlayerState)other;
		if (score != state.score)
			return state.score - score;
		return name.compareTo(state.name);
	}
}
