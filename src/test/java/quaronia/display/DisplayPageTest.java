package quaronia.display;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import quaronia.client.GameClient;
import quaronia.server.MessageHandlerRegistrar;
import quaronia.server.ServerCore;
import quaronia.server.TestServer;
import quaronia.util.log.TestLog;
import obrolia.message.ConnectionHandler;
import obrolia.net.SocketServer;
import renlavia.store.GlobalRegistry;

// A session with a game server on loopback. The page is made bare: its
// initialize() stops making the Display, whose class set-up loads a class
// by a hidden name, so each tick of refresh2 stops there too, after the
// hot-key tasks queued for it have run.
public class DisplayPageTest {

	// a hot key pressed on the page: its task is queued for the next tick
	private static CountDownLatch queueHotKeyTask(final DisplayPage page) throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new DisplayPageTask(page, KeyEvent.VK_ENTER) {
					public void run() {
						ran.countDown();
					}
				}.onStart();
			}
		});
		return ran;
	}

	@Test
	public void sessionTicksThePageWhichRunsQueuedHotKeyTasks() throws Exception {
		TestLog.install(File.createTempFile("page", ".log"));
		GlobalRegistry.initialize();
		int port = TestServer.freePort();
		SocketServer network = new SocketServer(port);
		network.addHandler(new ConnectionHandler(ServerCore.getMessageRouter(), new MessageHandlerRegistrar()));
		network.start();
		final DisplayPage[] page = new DisplayPage[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				page[0] = new DisplayPage();
			}
		});

		GameClient.connect("127.0.0.1", port);
		assertTrue(queueHotKeyTask(page[0]).await(5, TimeUnit.SECONDS));

		// the ticks end with the session
		GameClient.getInstance().leaveGame();
		Thread.sleep(200);
		assertFalse(queueHotKeyTask(page[0]).await(500, TimeUnit.MILLISECONDS));
		network.stop();
	}
}
