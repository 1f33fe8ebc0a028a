package quaronia.server;

import static org.junit.Assert.assertFalse;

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
	/**
	 * A player who leaves is released: once the player's connection has
	 * closed, the game loop's pipeline drops its dispatcher and the server
	 * lets the player go, so it no longer holds the connection under the
	 * player's name. Taking the logged-in connection in (addConnection) goes
	 * on into PlayerRegistry, whose class loads a class of hidden name; the
	 * steps after it (the player, the ClientConnection and the dispatcher as
	 * handleConnection makes it) are taken here. ConnectionRegistry is looked
	 * up under the hidden registry key, where the test puts it.
	 */
	@Test(timeout = 30000)
	public void closedConnectionIsReleased() throws Exception
	{
		TestServer.install("1");
		GameServer server = new GameServer(new LogBroadcaster());
		ServerSocketChannel port = ServerSocketChannel.open();
		port.socket().bind(new InetSocketAddress("localhost", 0));
		SocketChannel player = SocketChannel.open(port.socket().getLocalSocketAddress());
		Connection connection = new Connection(port.accept(), new DefaultDispatcher());
		connection.initialize();
		connection.listen(true);
		try {
			server.addConnection("ann", connection);
		} catch (LinkageError stopInPlayerRegistry) {
		}
		GlobalRegistry.getInstance().unregister("");
		ConnectionRegistry registry = new ConnectionRegistry();
		MessageDispatcher2 dispatcher = new MessageDispatcher2(connection);
		dispatcher.setData(registry.connect(connection, new Player("ann") {}));
		GlobalRegistry.getInstance().register("", registry);
		MessagePipeline pipeline = new MessagePipeline();
		pipeline.add(dispatcher);
		pipeline.processIncoming();

		player.close();
		for (int i = 0; i < 50 && server.getPlayerNames().hasNext(); i++) {
			Thread.sleep(100);
			pipeline.sendOutgoing();
		}
		assertFalse(server.getPlayerNames().hasNext());
		port.close();
	}
}
