package quaronia.jabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jabber.jabberbeans.ContentPacket;
import org.jabber.jabberbeans.Message;
import org.jabber.jabberbeans.MessageBuilder;
import org.jabber.jabberbeans.PresenceBuilder;
import org.jabber.jabberbeans.util.JID;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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


	@Test
	public void chatMessageReachesOtherClient() throws Exception {
		Recorder rec = loginPair();
		MessageBuilder mb = new MessageBuilder();
		mb.setToAddress(JID.fromString("wingman@localhost"));
		mb.setBody("hello <&> there");
		sender.sendPacket(mb.build());
		ContentPacket got = rec.await();
		assertEquals("hello <&> there", ((Message) got).getBody());
		assertEquals("pilot", got.getFromAddress().getUsername());
	}


	@Test
	public void serverPresenceReachesClient() throws Exception {
		Recorder rec = loginPair();
		PresenceBuilder pb = new PresenceBuilder();
		pb.setStateShow("chat");
		pb.setToAddress(JID.fromString(""));
		pb.addExtension(new TextExtension("<x xmlns='test:status'><entry name='a &amp; b'>3</entry></x>"));
		sender.sendPacket(pb.build());
		ContentPacket got = rec.await();
		assertEquals("pilot", got.getFromAddress().getUsername());
		assertEquals("<entry name='a &amp; b'>3</entry>", JabberClient.extractExtensionText(got));
	}


	// logs "pilot" in as the sender and "wingman" as the receiving instance
	private Recorder loginPair() throws Exception {
		Recorder rec = new Recorder();
		receiver = rec;
		sender = new JabberClient();
		JabberClient.connect(rec, "wingman", "secret2", new DefaultLogger());
		JabberClient.connect(sender, "pilot", "secret", new DefaultLogger());
		GlobalRegistry.getInstance().register(rec.getKey(), rec);
		return rec;
	}


	// The registered client: records what JabberSession hands on for dispatch.
	private static class Recorder extends JabberClient {
		final List got = new CopyOnWriteArrayList();

		public void dispatchContent(ContentPacket packet) {
			got.add(packet);
		}

		ContentPacket await() throws InterruptedException {
			for (int i = 0; i < 100 && got.isEmpty(); i++) {
				Thread.sleep(50);
			}
			assertEquals(1, got.size());
			return (ContentPacket) got.get(0);
		}
	}
}
