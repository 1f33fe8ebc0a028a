package quaronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import quaronia.client.page.ClientPage;
import quaronia.client.page.gameover.GameOverDetails;
import quaronia.client.page.gameover.GameOverPage;
import quaronia.jabber.JabberClient;
import quaronia.server.GameServer;
import quaronia.server.LogBroadcaster;
import quaronia.server.TestServer;
import quaronia.server.config.ItemListRoot;
import quaronia.util.log.TestLog;
import obrolia.net.SocketServer;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

// The GUI page of a screen is loaded by its title, a hidden file name, so the
// page load itself fails (GuiManager reports it as a popup); the client's
// current screen and its data are what these tests follow.
public class GameClientTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestLog.install(File.createTempFile("client", ".log"));
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
	}

	// Loading the GUI page stops on its hidden file name; the error popup that
	// follows stops in gui.DisplayManager (System.getProperty with a hidden
	// name). What the client did before that is checked.
	private static void onUiThread(Runnable task) throws Exception {
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (InvocationTargetException stopInGui) {
		}
	}

	private SocketServer network;

	// A game server on loopback, and the player "ann" logged in to it.
	// (connect() takes the address from the chosen ServerSettings2 or the
	// ServerConfig: the first cannot be made, its hidden default
	// Long.parseLong("") throws, and the second reads host and port under the
	// same hidden key; so the player joins through connect(host, port).)
	private GameServer logIn() throws Exception {
		TestServer.install("1");
		GameServer server = new GameServer(new LogBroadcaster());
		int port = TestServer.freePort();
		network = TestServer.listen(port, null);
		TestServer.join("ann", port);
		for (int i = 0; i < 50 && !(GameClient.getInstance().isConnectedMode() && server.getPlayerNames().hasNext()); i++)
			Thread.sleep(100);
		return server;
	}

	@After
	public void leave() throws Exception {
		GameClient.getInstance().leaveGame();
		if (network != null)
			network.stop();
	}

	// The player logs in under the player's name: the server holds the
	// connection under it and the client reads the accepted reply. Taking the
	// player in goes on into PlayerRegistry, whose class loads a class of
	// hidden name as it initialises.
	@Test(timeout = 30000)
	public void connectLogsInUnderThePlayersName() throws Exception {
		GameServer server = logIn();
		assertTrue(GameClient.getInstance().isConnectedMode());
		assertEquals("ann", server.getPlayerNames().next());
	}

	// The start of the session's connection leaves the session on.
	@Test(timeout = 30000)
	public void sessionStaysOnAtItsStart() throws Exception {
		logIn();
		ClientSession.getInstance().start();
		assertTrue(ClientSession.isActive());
	}

	// At the end of the round the server sends the scores to the players it
	// holds, and the client shows them on the game-over page. (GameController
	// reads them from PlayerRegistry, whose class loads a class of hidden
	// name, so the test hands the server a score table.)
	@Test(timeout = 30000)
	public void scoresReachThePlayersGameOverPage() throws Exception {
		logIn().sendScores("ann 3");
		GameClient client = GameClient.getInstance();
		for (int i = 0; i < 50 && !(client.getPageData() instanceof GameOverDetails); i++)
			Thread.sleep(100);
		assertEquals("ann 3", ((GameOverDetails) client.getPageData()).getTooltip());
	}

	// The game-over screen shown through the client becomes the current one;
	// its button (any id) moves on to the main menu.
	@Test
	public void shownPageBecomesCurrentAndSelectMovesOn() throws Exception {
		final GameClient client = GameClient.getInstance();
		onUiThread(new Runnable() {
			public void run() {
				client.showPage(new GameOverPage("score"));
			}
		});
		assertEquals("score", ((GameOverDetails) client.getPageData()).getTooltip());
		assertEquals(1000, client.getState());
		onUiThread(new Runnable() {
			public void run() {
				client.showMessage("");
			}
		});
		assertSame(ClientPage.class, client.getPageData().getClass());
		assertEquals(1, client.getState());
	}

	// The lobby's list queries are hidden, so the stand-in Jabber server
	// answers none; and no list entry can be made (ServerSettings and
	// ServerSettings2 parse a hidden default in their class set-up). So the
	// client's Jabber link here gives the same player list at each fetch.
	@Test
	public void secondFetchShowsEachEntryOnce() throws Exception {
		final List players = Arrays.asList(new Object[] { "pilot", "wingman" });
		JabberClient lobby = new JabberClient() {
			public boolean isConnected() {
				return true;
			}

			public ItemListRoot fetchServerConfig() {
				return new ItemListRoot() {
					public List getItems() {
						return new ArrayList(players);
					}
				};
			}
		};
		GlobalRegistry.getInstance().register(lobby.getKey(), lobby);
		GameClient client = GameClient.getInstance();
		client.loadItems();
		assertEquals(players, client.loadItems().getItems());
		GlobalRegistry.getInstance().unregister(lobby.getKey());
	}
}
