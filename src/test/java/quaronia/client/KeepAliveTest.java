package quaronia.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jabber.jabberbeans.ContentPacket;
import org.jabber.jabberbeans.Presence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quaronia.jabber.JabberClient;
import quaronia.util.DefaultLogger;
import quaronia.util.NamedValue;
import quaronia.util.log.TestLog;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import standin.jabber.AddressService;
import standin.jabber.StandInJabberServer;

// Against the stand-in Jabber server on loopback. A full login stops on the
// hidden lobby address (see JabberClientTest), so both clients are put through
// JabberClient's connect step; the registered one is the client's Jabber link
// and gets what either session receives.
public class KeepAliveTest {

	private static StandInJabberServer server;
	private static AddressService addressService;
	private static Recorder client;
	private static JabberClient other;

	@BeforeClass
	public static void logIn() throws Exception {
		TestLog.install(File.createTempFile("keepalive", ".log"));
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
		server = new StandInJabberServer(InetAddress.getLoopbackAddress());
		addressService = new AddressService(InetAddress.getLoopbackAddress());
		server.addAccount("pilot", "secret");
		server.addAccount("wingman", "secret2");
		client = new Recorder();
		other = new JabberClient();
		Method connect = JabberClient.class.getDeclaredMethod("connect",
			JabberClient.class, String.class, String.class, NamedValue.class);
		connect.setAccessible(true);
		connect.invoke(null, client, "pilot", "secret", new DefaultLogger());
		connect.invoke(null, other, "wingman", "secret2", new DefaultLogger());
		GlobalRegistry.getInstance().register(client.getKey(), client);
	}

	@AfterClass
	public static void logOut() throws Exception {
		GlobalRegistry.getInstance().unregister(client.getKey());
		client.logout();
		other.logout();
		server.close();
		addressService.close();
	}

	// What KeepAliveThread sends every 30 s: the client's presence reaches
	// the other players on the Jabber server.
	@Test
	public void keepAliveReachesTheServer() throws Exception {
		GameClient.getInstance().sendKeepAlive();
		for (int i = 0; i < 100 && client.got.isEmpty(); i++)
			Thread.sleep(50);
		ContentPacket presence = (ContentPacket) client.got.get(0);
		assertEquals(Presence.class, presence.getClass());
		assertEquals("pilot", presence.getFromAddress().getUsername());
	}

	private static class Recorder extends JabberClient {
		final List got = new CopyOnWriteArrayList();

		public void dispatchContent(ContentPacket packet) {
			got.add(packet);
		}
	}
}
