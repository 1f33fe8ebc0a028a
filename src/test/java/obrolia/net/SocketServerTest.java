/*
 * Starts a SocketServer on a free local port and checks how it hands each new socket to a
 * connection handler, chosen by the first byte the client sends. One test sends a message through
 * the handler chosen by byte 1. The other shows that a client that stays silent does not delay
 * another client's handling.
 */
package obrolia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import obrolia.message.Acceptor;
import obrolia.message.Connection;
import obrolia.message.DefaultDispatcher;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.message.OutputMessage;

import org.junit.Test;

import quaronia.util.log.TestLog;

public class SocketServerTest {

	/**
	 * This flag is set only if the id-2 handler runs; the first test asserts that it stays false.
	 */
	static boolean pinged;
	/**
	 * Recorder instances on the server side put each message they receive here, so the test thread
	 * can wait on the queue with a timeout.
	 */
	static final BlockingQueue received = new ArrayBlockingQueue(10);

	public static class Recorder extends MessageHandler2 {
		public String getMessageHandlerName() {
			return getClass().getName();
		}

		public void receive(InboundMessage msg, MessageContext context) {
			// The text and the int are joined; for example, "via server" and 1 give "via server1".
			received.add(msg.readString() + msg.readInt());
		}
	}

	// a handler only the server has, registered ahead of the one both have
	public static class ServerOnly extends MessageHandler2 {
		public String getMessageHandlerName() {
			return getClass().getName();
		}
	}

	// installs the test log and finds a free port for the server
	private static int logAndFreePort() throws Exception {
		File file = File.createTempFile("log", ".txt");
		file.deleteOnExit();
		TestLog.install(file);
		// Port 0 lets the system pick a free port. The probe socket is closed at once so that the
		// server can bind that port, though another process could take it in between.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	// The two ends register different handlers, so their keys differ: the
	// client addresses the recorder by the key of the server's table.
	@Test
	public void firstByteChoosesTheMessageHandler() throws Exception {
		int port = logAndFreePort();

		SocketServer server = new SocketServer(port);
		server.addHandler(new obrolia.message.ConnectionHandler(new DefaultDispatcher(), new Acceptor() {
			public void accept(Connection connection) {
				// Registering ServerOnly first gives the server's handler table a different order
				// from the client's, which registers only the Recorder.
				connection.registerHandler(new ServerOnly());
				connection.registerHandler(new Recorder());
			}
		}));
		server.addHandler(new ConnectionHandler() {
			public void handle(SocketChannel channel) {
				pinged = true;
			}

			public Byte getId() {
				return new Byte((byte) 2);
			}
		});
		server.start();
		SocketChannel channel = SocketChannel.open(new InetSocketAddress("localhost", port));
		Connection client = null;
		try {
			// This first byte picks the server-side handler. The test expects the Recorder to
			// receive the message and the id-2 handler not to run, so byte 1 has to select the
			// message connection handler.
			channel.write(ByteBuffer.wrap(new byte[] { 1 }));
			client = new Connection(channel, new DefaultDispatcher());
			client.registerHandler(new Recorder());
			client.initialize();
			client.connect();
			client.listen(true);
			// Waits up to 5 s, checking every 10 ms, for the connection to stop being pending
			// before a message is sent; after the deadline, the test goes on anyway.
			long end = System.currentTimeMillis() + 5000;
			while (Connection.isPending(client) && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			OutputMessage out = new OutputMessage(client);
			// The child's message type is looked up by the Recorder's class name through the
			// client's context.
			OutputMessage child = out.beginChild(new MessageContext(client).requireHandler(Recorder.class.getName()));
			child.writeString("via server");
			child.writeInt(1);
			client.sendMessage(out);
			// Waits up to 5 s for the server to record the message. poll returns null on timeout,
			// which fails the assertion.
			assertEquals("via server1", received.poll(5, TimeUnit.SECONDS));
			assertFalse(pinged);
		} finally {
			// The client is closed only if it was created, and the server is stopped even if an
			// assertion or the connection setup failed.
			if (client != null) client.close();
			server.stop();
		}
	}

	// A client that has not sent its handler byte yet holds up no other.
	@Test
	public void silentClientHoldsUpNoOther() throws Exception {
		int port = logAndFreePort();

		final CountDownLatch handled = new CountDownLatch(1);
		SocketServer server = new SocketServer(port);
		server.addHandler(new ConnectionHandler() {
			public void handle(SocketChannel channel) {
				handled.countDown();
			}

			public Byte getId() {
				return new Byte((byte) 3);
			}
		});
		server.start();
		// The silent channel connects but never writes a byte, so the server never learns which
		// handler it wants.
		SocketChannel silent = SocketChannel.open(new InetSocketAddress("localhost", port));
		SocketChannel other = SocketChannel.open(new InetSocketAddress("localhost", port));
		try {
			other.write(ByteBuffer.wrap(new byte[] { 3 }));
			// The latch is released only when the id-3 handler runs for the second client. Waiting
			// at most 5 s shows that the first client's missing byte did not block the second
			// client.
			assertTrue(handled.await(5, TimeUnit.SECONDS));
		} finally {
			silent.close();
			other.close();
			server.stop();
		}
	}
}
