package quaronia.game;

import quaronia.client.GameClient;
import quaronia.client.page.gameover.GameOverPage;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

/**
 * Receives the end-of-game scores (ScoreList XML) and shows the game-over
 * page with them.
 */
public class GameOverHandler extends MessageHandler2
{
	public String getMessageHandlerName()
	{
		return getClass().getName();
	}

	public void receive(InboundMessage msg, MessageContext context) throws Exception
	{
		GameClient.getInstance().showPage(new GameOverPage(msg.readString()));
	}
}
