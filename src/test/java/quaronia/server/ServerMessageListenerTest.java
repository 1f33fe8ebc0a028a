package quaronia.server;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import quaronia.client.ClientSession;
import obrolia.net.SocketServer;

public class ServerMessageListenerTest
{
	/**
	 * A player who logs in to a full server (here one that takes no
	 * players) is refused: the server does not take the connection in, and
	 * the client, reading the refusal, leaves the game.
	 */
	@Test(timeout = 60000)
	public void loginIsRefusedWhenFull() throws Exception
	{
		TestServer.install("0");
		GameServer server = new GameServer(new LogBroadcaster());
		int port = TestServer.freePort();
		SocketServer network = TestServer.listen(port, null);
		TestServer.join("bob", port);
		for (int i = 0; i < 50 && ClientSession.isActive(); i++) Thread.sleep(100);
		assertFalse(ClientSession.isActive());
		assertFalse(server.getPlayerNames().hasNext());
		network.stop();
	}
}
