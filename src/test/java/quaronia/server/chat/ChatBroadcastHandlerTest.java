package quaronia.server.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import quaronia.client.GameClient;
import quaronia.environment.EventDispatcher;
import quaronia.server.TestServer;
import quaronia.util.log.TestLog;
import obrolia.net.SocketServer;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

public class ChatBroadcastHandlerTest {

	private final List received = new ArrayList();

	/**
	 * A chat line the player sends goes over the game connection to the
	 * server's chat handler. sendMessage resolves the handler the line is
	 * addressed to from a class name that is hidden, so the test hands it
	 * the class that stop would resolve, the chat handler the server
	 * registers. On the server the handler reads the line and publishes it to
	 * the players; that goes on into PlayerRegistry, whose class loads a class
	 * of hidden name as it initialises, and the error ends the server's
	 * connection thread: it is caught here to see the chat handler ran.
	 * (No game server runs here, so the player's login is not taken in, which
	 * would end in PlayerRegistry first.)
	 */
	@Test(timeout = 30000)
	public void typedChatLineReachesTheServersChatHandler() throws Exception {
		TestLog.install(File.createTempFile("chat", ".log"));
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				synchronized (received) {
					received.add(e);
				}
			}
		});
		int port = TestServer.freePort();
		SocketServer network = TestServer.listen(port, null);
		try {
			TestServer.join("ann", port);
			ChatBroadcastHandler.targetClass = ChatBroadcastHandler.class;
			GameClient.getInstance().sendMessage("hello all");

			Throwable stop = null;
			for (int i = 0; i < 100 && stop == null; i++) {
				Thread.sleep(50);
				synchronized (received) {
					if (!received.isEmpty()) stop = (Throwable) received.get(0);
				}
			}
			assertNotNull(stop);
			assertTrue(ranIn(stop, ChatBroadcastHandler.class.getName(), "receive"));
			assertTrue(ranIn(stop, EventDispatcher.class.getName(), "publish"));
			GameClient.getInstance().leaveGame();
		} finally {
			network.stop();
		}
	}

	private static boolean ranIn(Throwable t, String cls, String method) {
		StackTraceElement[] trace = t.getStackTrace();
		for (int i = 0; i < trace.length; i++)
			if (trace[i].getClassName().equals(cls) && trace[i].getMethodName().equals(method)) return true;
		return false;
	}
}
