package obrolia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConnectionTest {

	public static final BlockingQueue received = new ArrayBlockingQueue(10);

	public static class Recorder extends MessageHandler2 {
		public String getMessageHandlerName() {
			return getClass().getName();
		}

		public void receive(InboundMessage msg, MessageContext context) {
			received.add(msg.readString() + msg.readInt());
		}
	}

	static Connection open(SocketChannel channel) throws Exception {
		Connection connection = new Connection(channel, new DefaultDispatcher());
		connection.registerHandler(new Recorder());
		connection.initialize();
		connection.connect();
		connection.listen(true);
		return connection;
	}

	@Test
	public void messageCrossesLoopbackConnection() throws Exception {
		ServerSocketChannel server = ServerSocketChannel.open();
		server.socket().bind(new InetSocketAddress("localhost", 0));
		SocketChannel clientChannel = SocketChannel.open(server.socket().getLocalSocketAddress());
		Connection serverSide = open(server.accept());
		Connection clientSide = open(clientChannel);
		try {
			long end = System.currentTimeMillis() + 5000;
			while (Connection.isPending(clientSide) && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertTrue(clientSide.isReady());

			MessageContext context = new MessageContext(clientSide);
			OutputMessage out = new OutputMessage(clientSide);
			OutputMessage child = out.beginChild(context.requireHandler(Recorder.class.getName()));
			child.writeString("ping");
			child.writeInt(42);
			clientSide.sendMessage(out);

			assertEquals("ping42", received.poll(5, TimeUnit.SECONDS));
		} finally {
			clientSide.close();
			serverSide.close();
			server.close();
		}
	}
}
