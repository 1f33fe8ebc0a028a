package quaronia.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.junit.Test;

import quaronia.game.Player;
import quaronia.server.connection.ConnectionRegistry;
import renlavia.store.GlobalRegistry;
import obrolia.message.Connection;
import obrolia.message.DefaultDispatcher;
import obrolia.message.MessageDispatcher2;

public class MessagePipelineTest
{
	private GameServer server;
	private ServerSocketChannel port;
	private SocketChannel player;
	private Connection connection;
	private MessagePipeline pipeline = new MessagePipeline();

	/**
	 * A player who leaves is released: once the player's connection has
	 * closed, the game loop's pipeline drops its dispatcher and the server
	 * lets the player go, so it no longer holds the connection under the
	 * player's name.
	 */
	@Test(timeout = 30000)
	public void closedConnectionIsReleased() throws Exception
	{
		join(true);
		player.close();
		assertReleased();
	}

	/**
	 * So is a player whose connection breaks (the client is killed) while
	 * the pipeline sends: the send fails and the dropped dispatcher's
	 * player is released. No reading thread runs, so the connection is
	 * still open when the send fails.
	 */
	@Test(timeout = 30000)
	public void brokenConnectionIsReleased() throws Exception
	{
		join(false);
		connection.symbolsReceived();
		player.socket().setSoLinger(true, 0);
		player.close();
		assertReleased();
	}

	/**
	 * Taking the logged-in connection in (addConnection) goes on into
	 * PlayerRegistry, whose class loads a class of hidden name; the steps
	 * after it (the player, the ClientConnection and the dispatcher as
	 * handleConnection makes it) are taken here. ConnectionRegistry is
	 * looked up under the hidden registry key, where the test puts it.
	 */
	private void join(boolean listening) throws Exception
	{
		TestServer.install("1");
		server = new GameServer(new LogBroadcaster());
		port = ServerSocketChannel.open();
		port.socket().bind(new InetSocketAddress("localhost", 0));
		player = SocketChannel.open(port.socket().getLocalSocketAddress());
		connection = new Connection(port.accept(), new DefaultDispatcher());
		connection.initialize();
		if (listening) connection.listen(true);
		try {
			server.addConnection("ann", connection);
		} catch (LinkageError stopInPlayerRegistry) {
		}
		GlobalRegistry.getInstance().unregister("");
		ConnectionRegistry registry = new ConnectionRegistry();
		MessageDispatcher2 dispatcher = new MessageDispatcher2(connection);
		dispatcher.setData(registry.connect(connection, new Player("ann") {}));
		GlobalRegistry.getInstance().register("", registry);
		pipeline.add(dispatcher);
		pipeline.processIncoming();
	}

	private void assertReleased() throws Exception
	{
		assertTrue(server.getPlayerNames().hasNext());
		for (int i = 0; i < 50 && server.getPlayerNames().hasNext(); i++) {
			Thread.sleep(100);
			pipeline.sendOutgoing();
		}
		assertFalse(server.getPlayerNames().hasNext());
		port.close();
	}
}
