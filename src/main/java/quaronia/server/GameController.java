package quaronia.server;

import java.util.Iterator;

import quaronia.game.Player;
import quaronia.game.ScoreService;
import quaronia.server.connection.ClientConnection;
import quaronia.server.connection.ConnectionRegistry;
import quaronia.util.log.Logger;

/**
 * Tells the players how the round stands: at each stage of the game loop
 * the session state of every connection gets the round's state (active,
 * with the seconds left, or closed), and when the round is over the
 * scores go out.
 */
public class GameController
{
	private static GameController instance = new GameController();

	public static GameController getInstance()
	{
		return instance;
	}

	public void sendUpdate()
	{
		GameServer server = GameServer.getInstance();
		ConnectionRegistry registry = ConnectionRegistry.getInstance();
		for (Iterator i = registry.keyIterator(); i.hasNext(); ) {
			ClientConnection client = registry.getConnection((Player) i.next());
			if (server.getStage() >= GameLoop.STAGE_FINAL)
				client.setCode(ServerConstants.STATE_CLOSED);
			else
				client.setCodePair(ServerConstants.STATE_ACTIVE,
					(short) (server.getTimeUntilInvasionMillis() / GameLoop.MILLIS_PER_SECOND));
		}
	}

	/**
	 * Ends the round: the score table goes to the players' game-over pages
	 * and to the console of the server.
	 */
	public void onDeadlineReached()
	{
		try {
			String scores = new ScoreService().serializeStoredScores();
			GameServer.getInstance().sendScores(scores);
			GameServer.getInstance().logMessage(scores);
		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
	}
}
