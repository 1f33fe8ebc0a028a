package quaronia.jabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.jabber.jabberbeans.MessageBuilder;
import org.jabber.jabberbeans.util.JID;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quaronia.client.GameClient;
import quaronia.client.message.MessageQueue;
import quaronia.util.DefaultLogger;
import quaronia.util.log.TestLog;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import standin.jabber.AddressService;
import standin.jabber.StandInJabberServer;

// Against the stand-in Jabber server and address service on loopback (the Jabber host is a hidden
// setting whose default "" resolves to loopback; ports 5222 and 7051 are fixed in the code).
// Logins run JabberClient.connect, the step ConnectTask runs before refreshAuth: the member-auth
// request that follows goes to the hidden lobby JID, which nothing answers, so a full login()
// ends in a disconnect. The clients log in before one is registered as the instance: JabberClient
// and SocketServer share the hidden registry key, so with a JabberClient registered getResource()
// takes it for the SocketServer and the login fails. Registering an unknown user is not reached
// (isErrorResponse compares the reply's type with a hidden literal), so the accounts are made here.
public class JabberClientTest {

	private static StandInJabberServer server;
	private static AddressService addressService;

	private JabberClient receiver;
	private JabberClient sender;


	@BeforeClass
	public static void startServers() throws Exception {
		TestLog.install(File.createTempFile("jabber", ".log"));
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
		server = new StandInJabberServer(InetAddress.getLoopbackAddress());
		addressService = new AddressService(InetAddress.getLoopbackAddress());
		server.addAccount("pilot", "secret");
		server.addAccount("wingman", "secret2");
	}


	@AfterClass
	public static void stopServers() throws Exception {
		server.close();
		addressService.close();
	}


	@After
	public void logout() throws Exception {
		if (receiver != null) {
			GlobalRegistry.getInstance().unregister(receiver.getKey());
			receiver.logout();
		}
		if (sender != null) {
			sender.logout();
		}
		for (int i = 0; i < 100 && (server.isLoggedIn("pilot") || server.isLoggedIn("wingman")); i++) {
			Thread.sleep(50);
		}
	}


	@Test
	public void addressLookupReturnsCallersAddress() {
		assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), PublicIpLookup.getPublicAddress());
	}


	@Test
	public void clientLogsIn() throws Exception {
		sender = new JabberClient();
		JabberClient.connect(sender, "pilot", "secret", new DefaultLogger());
		assertTrue(sender.isLoggedIn());
		assertTrue(server.isLoggedIn("pilot"));
	}


	// Another Jabber user's chat line reaches the registered client (JabberSession hands it to
	// JabberClient.sendContent), whose notifyMessage gives it to the game client, which queues it on
	// the UI thread in its MessageQueue; the game panel's status line shows it once. The MessageQueue
	// is looked up under the registry key the JabberClient holds (both hidden, ""), so the UI thread
	// is held until the line is handed over and then finds the queue under the key, as ClientService
	// registers it. (A line of the chat topic goes to ChatPacketHandler by its extension's namespace,
	// which is hidden: "", and no XML namespace is empty, so that handler is not reached.)
	@Test
	public void chatLineReachesTheGamePanelsStatusLine() throws Exception {
		receiver = new JabberClient();
		sender = new JabberClient();
		JabberClient.connect(receiver, "wingman", "secret2", new DefaultLogger());
		JabberClient.connect(sender, "pilot", "secret", new DefaultLogger());
		GlobalRegistry registry = GlobalRegistry.getInstance();
		registry.register(receiver.getKey(), receiver);
		final CountDownLatch holding = new CountDownLatch(1);
		final CountDownLatch held = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				holding.countDown();
				try {
					held.await();
				} catch (InterruptedException e) {
				}
			}
		});
		holding.await();
		MessageBuilder line = new MessageBuilder();
		line.setToAddress(JID.fromString("wingman@localhost"));
		line.setBody("hello <&> there");
		sender.sendPacket(line.build());
		EventQueue events = Toolkit.getDefaultToolkit().getSystemEventQueue();
		for (int i = 0; i < 100 && events.peekEvent() == null; i++) {
			Thread.sleep(50);
		}
		registry.unregister(receiver.getKey());
		MessageQueue queue = new MessageQueue();
		registry.register(queue.getKey(), queue);
		held.countDown();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(GameClient.isStatusAvailable());
		assertEquals("hello <&> there", GameClient.getStatusText());
		assertFalse(GameClient.isStatusAvailable());
	}
}
