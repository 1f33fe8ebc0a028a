package quaronia.display;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import quaronia.client.GameClient;
import quaronia.server.GameServer;
import quaronia.server.LogBroadcaster;
import quaronia.server.TestServer;
import obrolia.net.SocketServer;

// A session with a game server on loopback, the player logged in. The page
// is made bare: its initialize() stops making the Display, whose class set-up
// loads a class by a hidden name, so each tick of refresh2 stops there too, after the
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
		TestServer.install("1");
		new GameServer(new LogBroadcaster());
		int port = TestServer.freePort();
		SocketServer network = TestServer.listen(port, null);
		final DisplayPage[] page = new DisplayPage[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				page[0] = new DisplayPage();
			}
		});

		TestServer.join("ann", port);
		assertTrue(queueHotKeyTask(page[0]).await(5, TimeUnit.SECONDS));

		// the ticks end with the session
		GameClient.getInstance().leaveGame();
		Thread.sleep(200);
		assertFalse(queueHotKeyTask(page[0]).await(500, TimeUnit.MILLISECONDS));
		network.stop();
	}
}
