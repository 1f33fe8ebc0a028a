package quaronia.server;

import java.util.Iterator;

import quaronia.game.Player;
import quaronia.game.ScoreService;
import quaronia.server.connection.ClientConnection;
import quaronia.server.connection.ConnectionRegistry;
import quaronia.util.log.Logger;
import obrolia.message.BaseMessage;
import obrolia.message.Connection;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

/**
 * Tells the players how the round stands: the time left at each stage of
 * the game loop, and the scores when the round is over.
 */
public class GameController
{
	private static GameController instance = new GameController();

	private PlayerConnectionHandler handler = new PlayerConnectionHandler();

	public static GameController getInstance()
	{
		return instance;
	}

	/**
	 * Sends every connected player the milliseconds left in the round.
	 */
	public void sendUpdate()
	{
		long left = GameServer.getInstance().getTimeUntilInvasionMillis();
		ConnectionRegistry registry = ConnectionRegistry.getInstance();
		for (Iterator i = registry.keyIterator(); i.hasNext(); ) {
			ClientConnection client = registry.getConnection((Player) i.next());
			Connection connection = client.getSession();
			try {
				BaseMessage message = handler.createResponse(left, new MessageContext(connection));
				connection.send((OutputMessage) message);
			} catch (Exception ex) {
				Logger.logThrowable(ex);
			}
		}
	}

	/**
	 * Ends the round: the score table goes to the players and to the
	 * console of the server.
	 */
	public void onDeadlineReached()
	{
		try {
			String scores = new ScoreService().serializeStoredScores();
			GameServer.getInstance().broadcast(scores);
			GameServer.getInstance().logMessage(scores);
		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
	}
}
