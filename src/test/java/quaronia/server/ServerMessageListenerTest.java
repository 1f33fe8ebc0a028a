package quaronia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import obrolia.message.BaseMessage;
import obrolia.message.ConnectionHandler;
import obrolia.message.InboundMessage;
import obrolia.message.MessageDispatcher;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.net.SocketServer;
import quaronia.crypto.login.LoginHandler;

public class ServerMessageListenerTest
{
	/**
	 * The game port as ServerApp builds it takes connections; a client that
	 * logs in with its token is stored by the server, and once the server
	 * holds as many players as allowed (here 1) the next one is refused.
	 * The stored login goes on into PlayerRegistry, whose class loads a
	 * class of hidden name as it initialises, so no reply comes for it.
	 */
	@Test(timeout = 60000)
	public void loginIsStoredAndRefusedWhenFull() throws Exception
	{
		TestServer.install("1");
		GameServer server = new GameServer(new LogBroadcaster());
		int port = TestServer.freePort();
		SocketServer network = new SocketServer(port);
		ConnectionHandler handler = new ConnectionHandler(ServerCore.getMessageRouter(), new MessageHandlerRegistrar());
		handler.setOpen(false);
		network.addHandler(handler);
		network.start();
		try {
			SocketChannel first = open(port);
			login(first, "ann");
			for (int i = 0; i < 100 && !server.getPlayerNames().hasNext(); i++) Thread.sleep(50);
			assertEquals("ann", server.getPlayerNames().next());

			SocketChannel second = open(port);
			login(second, "bob");
			InboundMessage reply = new InboundMessage(readFrame(second)).readChild();
			assertFalse(reply.readBoolean());
			first.close();
			second.close();
		} finally {
			network.stop();
		}
	}

	private static SocketChannel open(int port) throws Exception
	{
		SocketChannel channel = SocketChannel.open(new InetSocketAddress("127.0.0.1", port));
		channel.write(ByteBuffer.wrap(new byte[] { 1 }));
		return channel;
	}

	// Reads the server's handler table, then sends the token to its LoginHandler
	private static void login(SocketChannel channel, String token) throws Exception
	{
		InboundMessage table = new InboundMessage(readFrame(channel)).readChild();
		assertEquals(MessageDispatcher.MARKER_KEY, table.getKey());
		Map keys = new HashMap();
		while (table.hasMore()) {
			MessageType key = table.readKey();
			keys.put(table.readString(), key);
		}
		OutputMessage message = new OutputMessage();
		OutputMessage child = message.beginChild((MessageType) keys.get(LoginHandler.class.getName()));
		child.writeString(token);
		message.flush();
		channel.write(ByteBuffer.wrap(BaseMessage.intToBytes(message.getLength())));
		channel.write(ByteBuffer.wrap(message.getBuffer(), 0, message.getLength()));
	}

	private static byte[] readFrame(SocketChannel channel) throws Exception
	{
		ByteBuffer head = ByteBuffer.allocate(4);
		while (head.hasRemaining()) if (channel.read(head) < 0) throw new Exception("closed");
		ByteBuffer body = ByteBuffer.allocate(BaseMessage.readInt(head.array()));
		while (body.hasRemaining()) if (channel.read(body) < 0) throw new Exception("closed");
		return body.array();
	}
}
