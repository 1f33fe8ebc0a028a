/*
 * Runs the game client as a single shared object that drives the GUI pages and popups, keeps the
 * level and player lists, logs in through Jabber and owns the session with a game server. Many
 * setters check isUiThread and, when called from another thread, re-post themselves as a small
 * task through invokeLater, so screens, lists, names and settings are changed on the Swing event
 * thread. Long start-up work goes to the single worker thread through post. A session runs from
 * connect through startSession, which starts the session services and the per-tick frame tasks, to
 * leaveGame and onSessionEnded, which tear them down. quit runs runShutdown on its own thread,
 * waits a bounded time and then exits the process.
 */
package quaronia.client;

import quaronia.KeepAliveThread;
import quaronia.client.message.MessageQueue;
import quaronia.client.page.ClientPage;
import quaronia.client.page.MainMenuPage;
import quaronia.client.page.Page2;
import quaronia.client.page.ScreenBase;
import quaronia.client.page.SelectionPage;
import quaronia.client.page.display.LoadingPage;
import quaronia.client.page.error.ErrorPage;
import quaronia.client.page.login.LoginHandler;
import quaronia.client.session.SessionServices;
import quaronia.client.vehicle.VehicleModel;
import quaronia.config.ConfigElement;
import quaronia.crypto.login.ClientLoginHandler;
import quaronia.display.chat.ChatMessageHandler;
import quaronia.display.DisplayService;
import quaronia.display.PageTickTask;
import quaronia.environment.Chart;
import quaronia.game.SplashScreen;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiPlaceholder;
import quaronia.gui.ShowMessageTask;
import quaronia.gui.widget.WLoginPopup;
import quaronia.gui.widget.WPopup;
import quaronia.jabber.JabberClient;
import quaronia.member.Membership;
import quaronia.server.GameLoop;
import quaronia.server.SchematicUploadHandler;
import quaronia.server.ServerConfig;
import quaronia.server.ServerCore;
import quaronia.server.ServerLauncher;
import quaronia.server.chat.ChatBroadcastHandler;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ItemListRoot;
import quaronia.server.config.ServerSettings;
import quaronia.server.config.ServerSettings2;
import quaronia.util.Labeled;
import quaronia.util.NamedValue;
import quaronia.util.ProcessLauncher;
import quaronia.util.TextPair;
import quaronia.util.WrappedException;
import quaronia.util.log.Logger;
import obrolia.message.Connection;
import renlavia.service.ServiceGroup;
import obrolia.message.ConnectionHandler;
import obrolia.message.OutputMessage;
import obrolia.message.query.QueryRequest;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * The game client: shows the pages and popups, keeps the server and player
 * lists, logs in through Jabber and holds the session with a game server.
 * Calls from other threads are handed to the UI thread (the Swing event
 * thread); long work is posted to a worker thread.
 */
public class GameClient {

	/** Opaque switches read by the client classes. */
	public static boolean debugFlag;
	public static boolean loadFlag;

	/** Keys of the saved login in the SettingsStore. */
	public static final String LOGIN_USER_KEY = "";
	public static final String LOGIN_PASSWORD_KEY = "";

	/**
	 * The client returned by getInstance; attach can replace it with another one.
	 */
	private static GameClient instance;
	/**
	 * Set by quit and never cleared; checkState and isTerminating read it.
	 */
	private static boolean terminating;

	/**
	 * Long-lived client services, created once by load and disposed in runShutdown; while it is
	 * null, onOpeningClosed quits at once.
	 */
	private ClientService clientServices;
	/**
	 * Per-session services, non-null only between startSession and onSessionEnded; startSession's
	 * null check keeps a second call from starting them twice.
	 */
	private SessionServices sessionServices;
	private DisplayService displayServices;
	/**
	 * ready and pending are written only inside synchronized code (runWhenReady, setReady,
	 * resetState), so queuing a task and releasing the queue cannot interleave.
	 */
	private boolean ready;
	/**
	 * Runnables handed to runWhenReady before the level is ready; setReady moves them onto the UI
	 * thread, and resetState drops them.
	 */
	private List pending = new ArrayList();

	/**
	 * The current screen; showScreen refreshes the previous one when a different screen replaces
	 * it.
	 */
	private ScreenBase screen;
	private ClientPage pageData;
	private NamedValue currentState;
	/**
	 * Mode of the current page; also overwritten by showScreen(int) and dispatchCode, and set back
	 * to 0 by resetState.
	 */
	private int state;

	private ServerSettings currentConfig;
	/**
	 * Level and player lists; loadEntries and loadItems replace them wholesale when Jabber is
	 * connected, otherwise the lists held here are returned as they are.
	 */
	private EntryListRoot levels = new EntryListRoot();
	private ItemListRoot servers = new ItemListRoot();
	/**
	 * The server to join; connect falls back to the ServerConfig host and port while it is null,
	 * and resetState clears it.
	 */
	private ServerSettings2 selectedServer;
	/**
	 * The logged-in name, set by notifyName after login and by setName; hasFilter and getFilter
	 * use it to leave the own entry out of the player list.
	 */
	private String name;
	private boolean popupToggle;
	/**
	 * Created on the first successful login only and stopped in runShutdown.
	 */
	private KeepAliveThread keepAlive;
	/**
	 * A single-thread executor, so tasks handed to post run one at a time in the order they were
	 * posted.
	 */
	private ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Runs the per-tick frame tasks; created by startSession and shut down by onSessionEnded.
	 */
	private ScheduledExecutorService frames;

	/**
	 * synchronized so that concurrent first calls create only one client.
	 */
	public static synchronized GameClient getInstance() {
		if (instance == null)
			instance = new GameClient();
		return instance;
	}

	// -- start-up -------------------------------------------------------------

	public void installPackages() {
		// Posted in this order to the one worker thread, so starting begins only after loading
		// returned, and initializing only after starting.
		post(new ClientLoader(this));
		post(new ClientStarter(this));
		post(new ClientInitializer(this));
	}

	/** Starts the client's services. */
	public static void load(GameClient client) {
		// Makes load idempotent: a second call leaves the running services alone.
		if (client.clientServices != null)
			return;
		client.clientServices = new ClientService();
		start(client.clientServices);
	}

	/** Makes the client the current one and shows the page, if any. */
	public static void attach(GameClient client, ScreenBase page) {
		instance = client;
		if (page != null)
			client.showScreen(page);
	}

	/** The client is up: the home page is shown. */
	public static void initialize(GameClient client) {
		// The home page is shown on the UI thread, after the event at hand.
		client.invokeLater(new ShowHomePageTask());
	}

	/** Whether a level is running that the loading page can join. */
	public boolean isReady() {
		return ready;
	}

	/**
	 * When ready, the task is scheduled on the UI thread at once; otherwise it waits in pending
	 * for setReady. Holding the lock means a task cannot be queued between setReady copying the
	 * list and setting ready.
	 */
	public synchronized void runWhenReady(Runnable task) {
		if (ready)
			invokeLater(task);
		else
			pending.add(task);
	}

	private void setReady() {
		List waiting;
		synchronized (this) {
			ready = true;
			// The queue is copied and cleared under the lock and dispatched outside it, so
			// invokeLater is never called while the monitor is held; tasks added later see ready
			// already true.
			waiting = new ArrayList(pending);
			pending.clear();
		}
		for (Iterator i = waiting.iterator(); i.hasNext();)
			invokeLater((Runnable) i.next());
	}

	public void resetState() {
		// Off the UI thread the reset re-posts itself as ClientReset and returns. On it, any game
		// is left, queued tasks are dropped and the chosen server and state are cleared, so the
		// next runWhenReady queues again.
		if (!isUiThread()) {
			invokeLater(new ClientReset(this));
			return;
		}
		leaveGame();
		synchronized (this) {
			ready = false;
			pending.clear();
		}
		selectedServer = null;
		currentState = null;
		state = 0;
	}

	/** No messages are taken once the client shuts down. */
	public void checkState() {
		// Throws IllegalStateException once quit has set terminating; nothing resets the flag.
		if (terminating)
			throw new IllegalStateException();
	}

	// -- threads ----------------------------------------------------------------

	public boolean isUiThread() {
		return SwingUtilities.isEventDispatchThread();
	}

	public void invokeLater(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** Runs long work away from the UI thread. */
	public void post(Runnable task) {
		worker.execute(task);
	}

	// -- pages --------------------------------------------------------------------

	public void showScreen(ScreenBase page) {
		// Off the UI thread the page is shown later through PageShowTask, so callers cannot assume
		// the screen has changed when this returns.
		if (!isUiThread()) {
			invokeLater(new PageShowTask(page));
			return;
		}
		// The outgoing screen is refreshed only when a different one replaces it; showing the same
		// page again skips this.
		if (screen != null && screen != page)
			screen.refresh();
		screen = page;
		// Model and mode come from the new page; the GUI is asked to show its title only while
		// GuiManager is running, but the screen becomes current either way.
		pageData = page.createModel();
		state = page.getMode();
		if (GuiManager.isRunning())
			GuiManager.getInstance().showPage(page.getTitle(), false);
	}

	public void showScreen(int mode) {
		state = mode;
	}

	public void showPage(ScreenBase page) {
		showScreen(page);
	}

	public void showPage(Labeled data, SelectionPage page) {
		if (!isUiThread()) {
			invokeLater(new PageDataTask(data, page));
			return;
		}
		// The labeled data is shown as an error popup over the given page.
		GuiManager.getInstance().showErrorPopup(data, page);
	}

	public void showPage(String page) {
		// Passes true where openPage and showScreen pass false as the second argument of
		// GuiManager.showPage.
		GuiManager.getInstance().showPage(page, true);
	}

	public void openPage(String page) {
		GuiManager.getInstance().showPage(page, false);
	}

	public void showMenu() {
		invokeLater(new ShowHomePageTask());
	}

	/** The GUI page of the current screen is up. */
	public void onPageShown() {
		// Before any screen is set the event is dropped.
		if (screen != null)
			screen.onEnter();
	}

	/** A selection made on the GUI page goes to the current screen. */
	public void showMessage(String id) {
		if (screen != null)
			screen.handleSelect(id);
	}

	public void sendCommand(String command) {
		showMessage(command);
	}

	public ClientPage getPageData() {
		return pageData;
	}

	public NamedValue getCurrentState() {
		return currentState;
	}

	public void setNamedValue(NamedValue value) {
		currentState = value;
	}

	public void loadNamedValue(NamedValue value) {
		showProgress(value, null);
	}

	public Page2 getCurrentPage() {
		// Null when no screen is current.
		return screen != null ? screen.getModel() : null;
	}

	public GuiPlaceholder getController() {
		return GuiManager.getInstance().getPageState();
	}

	public GuiPlaceholder getListener() {
		return GuiManager.getInstance().getPageState();
	}

	public void refreshPage() {
		GuiManager.getInstance().refreshDisplay();
	}

	/**
	 * A tab of the station page is chosen (or drawn first): its title goes
	 * to the current screen as the key of the list it shows, after the
	 * event or the paint at hand.
	 */
	public void setActiveTab(String title) {
		invokeLater(new ShowMessageTask(title));
	}

	/** The own entry, left out of the player list: the logged-in name. */
	public boolean hasFilter() {
		// True once a name is known from login or setName.
		return name != null;
	}

	public String getFilter() {
		return name;
	}

	// -- popups -------------------------------------------------------------------

	public void showPopup(WPopup popup) {
		if (!isUiThread()) {
			// Off the UI thread the popup is shown later through PopupShowTask.
			invokeLater(new PopupShowTask(popup));
			return;
		}
		GuiManager.getInstance().showPopup(popup);
	}

	public void closePopup() {
		GuiManager.getInstance().closePopup();
	}

	public void closePrompt() {
		closePopup();
	}

	public void dismiss() {
		closePopup();
	}

	public void handlePromptInput(String text, String input) {
		showMessage(input);
	}

	public void performAction(Runnable action) {
		// The popup closes first; the action then runs on the UI thread after the event at hand.
		closePopup();
		invokeLater(action);
	}

	public void runAction(Runnable action) {
		invokeLater(action);
	}

	public void setPopupToggle(boolean on) {
		popupToggle = on;
	}

	public boolean isToggleOn() {
		return popupToggle;
	}

	public boolean isSoundEnabled() {
		return popupToggle;
	}

	public void openLink(String url, String label) {
		ProcessLauncher.launch(url);
	}

	public void runCommand(String command) {
		ProcessLauncher.launch(command);
	}

	public void showProgress(NamedValue progress, SelectionPage page) {
		// currentState is set before the thread check, so it changes at once even when the popup
		// appears later on the UI thread.
		currentState = progress;
		if (!isUiThread()) {
			invokeLater(new GuiShowTask(progress, page, null));
			return;
		}
		GuiManager.getInstance().showProgressPopup(progress, page);
	}

	public void showLoading(NamedValue progress) {
		showProgress(progress, null);
	}

	public void hideLoading() {
		closePopup();
	}

	public void openLoadingPage() {
		showScreen(new LoadingPage());
	}

	public void cancelLoading() {
		// The popup closes before the game is left, so leaveGame's teardown runs with no loading
		// popup open.
		closePopup();
		leaveGame();
	}

	public void finishLoading() {
		closePopup();
		showMenu();
	}

	// -- errors -------------------------------------------------------------------

	public void showError(Exception e) {
		if (!isUiThread()) {
			invokeLater(new ErrorReportTask(e));
			return;
		}
		// The exception is shown as a Labeled on an error page built with a ShowHomePageTask.
		showScreen(new ErrorPage(toLabeled(e), new ShowHomePageTask()));
	}

	public void handleError(Exception e) {
		// Logs first, then replaces the screen with the error page.
		Logger.logThrowable(e);
		showError(e);
	}

	/** A GUI page failed: only a popup is shown, the page stays. */
	public void handleException(Exception e) {
		reportException(e);
	}

	public void reportError(Exception e) {
		reportError(toLabeled(e));
	}

	public void reportError(Labeled error) {
		GuiManager.getInstance().showErrorPopup(error, null);
	}

	public void reportError(Labeled error, Page2 page) {
		GuiManager.getInstance().showErrorPopup(error, page);
	}

	public void reportException(Exception e) {
		Logger.logThrowable(e);
		reportError(e);
	}

	private static Labeled toLabeled(Exception e) {
		// An exception that is already Labeled is used as it is; any other is wrapped in a
		// WrappedException, which is itself a Labeled.
		return e instanceof Labeled ? (Labeled) e : new WrappedException(e);
	}

	// -- login --------------------------------------------------------------------

	private static JabberClient jabber() {
		// A RuntimeException from JabberClient.getInstance becomes null, so isConnected,
		// isLoggedIn and the list loaders treat it as not connected.
		try {
			return JabberClient.getInstance();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Logs in with the saved login, if there is one. */
	public void login(SplashScreen splash) throws Exception {
		// Without a saved, non-empty user name nothing happens.
		if (!hasSavedLogin())
			return;
		SettingsStore store = SettingsStore.getInstance();
		logIn(store.getProperty(LOGIN_USER_KEY), store.getProperty(LOGIN_PASSWORD_KEY), splash);
	}

	public void authenticate(String user, String password, TextPair progress) throws WrappedException {
		try {
			// Any failure, checked or unchecked, reaches the caller as a WrappedException.
			logIn(user, password, progress);
		} catch (Exception e) {
			throw new WrappedException(e);
		}
	}

	/** Logs in through Jabber; from then on the presence is kept alive. */
	private void logIn(String user, String password, NamedValue progress) throws Exception {
		// If JabberClient.login throws, the name is not set and no keep-alive thread is created.
		JabberClient.login(user, password, progress);
		notifyName(user);
		// Created only on the first login; later logins keep the same one.
		if (keepAlive == null)
			keepAlive = new KeepAliveThread();
	}

	public void bindCredentials(TextPair progress, Page2 page) {
		currentState = progress;
		GuiManager.getInstance().showProgressPopup(progress, page);
	}

	public static boolean isConnected() {
		JabberClient client = jabber();
		return client != null && client.isConnected();
	}

	public static boolean hasSavedLogin() {
		String user = SettingsStore.getInstance().getProperty(LOGIN_USER_KEY);
		// A null user and an empty user both count as no saved login.
		return user != null && user.length() > 0;
	}

	public String getSavedLogin() {
		return SettingsStore.getInstance().getProperty(LOGIN_USER_KEY);
	}

	public boolean isLoggedIn() {
		JabberClient client = jabber();
		return client != null && client.isLoggedIn();
	}

	public String getLoggedInName() {
		return name;
	}

	public void setName(String name) {
		if (!isUiThread()) {
			invokeLater(new ClientNameSender(name));
			return;
		}
		// Unlike notifyName, which only schedules a GUI refresh, setName also queues a Jabber
		// presence update.
		this.name = name;
		JabberSender.queuePresence();
	}

	public void notifyName(String name) {
		if (!isUiThread()) {
			invokeLater(new ClientNameNotifier(name));
			return;
		}
		this.name = name;
		GuiManager.scheduleRefresh();
	}

	public void loginStatusButtonClicked() {
		// Already logged in: the click does nothing; otherwise a login popup backed by a
		// LoginHandler opens.
		if (isLoggedIn())
			return;
		showPopup(new WLoginPopup(new LoginHandler()));
	}

	public void loginStatusPanelClicked() {
		loginStatusButtonClicked();
	}

	public Membership getSettings() {
		return JabberClient.getMemberAuthStatic();
	}

	public Membership getPlayerData() {
		return getSettings();
	}

	// -- server and player lists ---------------------------------------------------

	/** A player's config received: it takes the place of the player's last one in the list. */
	public void addServer(ServerSettings server) {
		// Off the UI thread the entry is added later through ClientEntryLoader.
		if (!isUiThread()) {
			invokeLater(new ClientEntryLoader(this, server));
			return;
		}
		List players = servers.getItems();
		// Walks from the end so removing index i leaves the indexes still to visit unchanged;
		// every entry with the same name goes. Example: [a, b, a] with a new a becomes [b, a-new].
		for (int i = players.size() - 1; i >= 0; i--)
			if (server.getName().equals(((ServerSettings) players.get(i)).getName()))
				players.remove(i);
		// The new config always goes to the end of the list.
		players.add(server);
	}

	public void addLevel(ServerSettings2 level) {
		if (!isUiThread()) {
			invokeLater(new ClientLevelLoader(this, level));
			return;
		}
		// Levels are appended without the name check that addServer does.
		levels.getItems().add(level);
	}

	public EntryListRoot loadEntries() throws Exception {
		JabberClient client = jabber();
		// Only a connected client replaces the list; otherwise the last list is returned, at first
		// the empty one built with the field.
		if (client != null && client.isConnected())
			levels = client.fetchConfig();
		return levels;
	}

	public ItemListRoot loadItems() throws Exception {
		JabberClient client = jabber();
		if (client != null && client.isConnected())
			servers = client.fetchServerConfig();
		return servers;
	}

	/** Joins the server chosen in the station page. */
	public void selectServer(ServerSettings2 server) {
		// Recorded before the loader thread begins, so connect, which reads selectedServer,
		// targets this server.
		selectedServer = server;
		new LevelLoaderThread(server).begin();
	}

	/** Sends the own game settings to the chosen player. */
	public void selectPlayer(ServerSettings player) {
		sendRequest(player.getName());
	}

	public void applyConfig(ServerSettings config) {
		if (!isUiThread()) {
			invokeLater(new ApplyConfigTask(this, config));
			return;
		}
		currentConfig = config;
		// The config is stored before the presence goes out.
		JabberSender.queuePresence();
	}

	public ServerSettings getCurrentConfig() {
		return currentConfig;
	}

	public void showConfig(ConfigElement config) {
		new ChartLoaderThread(config).begin();
	}

	/** In a game: the session's login was accepted. */
	public boolean isConnectedMode() {
		// isActive is checked first, before any call through ClientSession.getInstance.
		return ClientSession.isActive() && ClientSession.getInstance().getConnection().isVerified();
	}

	// -- messages -------------------------------------------------------------------

	public void addMessage(String from, String text) {
		if (!isUiThread()) {
			invokeLater(new ClientPairHandler(this, from, text));
			return;
		}
		// A message with no recipient.
		addTriple(from, text, null);
	}

	public void addTriple(String sender, String text, String recipient) {
		if (!isUiThread()) {
			invokeLater(new ClientTripleHandler(this, sender, text, recipient));
			return;
		}
		MessageQueue.getInstance().add(sender, text, recipient);
	}

	/** A chat message received through Jabber. */
	public void showMessage(String from, String user, String body) {
		// Arguments are reordered: the user becomes the sender and from becomes the recipient.
		addTriple(user, body, from);
	}

	public static boolean isStatusAvailable() {
		MessageQueue queue = MessageQueue.getInstance();
		// A null queue and an empty queue both read as no status.
		return queue != null && !queue.isEmpty();
	}

	public static String getStatusText() {
		// Reads the text of what poll returns; isStatusAvailable is the matching check.
		return MessageQueue.getInstance().poll().text;
	}

	public void setKeyValue(String key, String value) {
		if (!isUiThread()) {
			invokeLater(new KeyValueTask(this, key, value));
			return;
		}
		// Only sets the property; sendKeyValue also saves the store at once, and sync saves
		// without changing anything.
		SettingsStore.getInstance().setProperty(key, value);
	}

	public void sendKeyValue(String key, String value) {
		SettingsStore store = SettingsStore.getInstance();
		store.setProperty(key, value);
		store.saveProperties();
	}

	public void sync() {
		SettingsStore.getInstance().saveProperties();
	}

	public void release() {
		closePopup();
	}

	public void setSlot(int slot) {
	}

	// -- Jabber requests --------------------------------------------------------------

	/** Sends the own game settings to a Jabber address. */
	public void sendRequest(String jid) {
		JabberSender.queueExtensionMessage(jid);
	}

	/** Tells the Jabber server the client is still there. */
	public void sendKeepAlive() {
		JabberSender.queuePresence();
	}

	// -- game session ---------------------------------------------------------------

	/**
	 * Connects to the chosen game server (this machine's configured server
	 * when none is chosen), opens the session and logs in under the player's name.
	 */
	public static void connect() {
		GameClient client = getInstance();
		// A chosen server wins; otherwise host and port come from this machine's ServerConfig.
		if (client.selectedServer != null)
			connect(client.selectedServer.getAddress(), client.selectedServer.getPrimaryInt());
		else
			connect(ServerConfig.getInstance().getHost(), ServerConfig.getInstance().getPort());
	}

	/** Opens the session with the game server at host:port. */
	public static void connect(String host, int port) {
		GameClient client = getInstance();
		// Declared outside the try so the catch can close the socket when any later step fails.
		SocketChannel channel = null;
		try {
			channel = SocketChannel.open(new InetSocketAddress(host, port));
			// A one-byte handshake carrying the ConnectionHandler id, narrowed to a byte; flip
			// switches the buffer to reading so write sends exactly that byte.
			ByteBuffer handshake = ByteBuffer.allocate(1);
			handshake.put(new ConnectionHandler().getId().byteValue());
			handshake.flip();
			channel.write(handshake);
			Connection connection = new Connection(channel, ServerCore.getMessageRouter());
			// Login and chat handlers are registered before initialize and connect.
			connection.registerHandler(new ClientLoginHandler());
			connection.registerHandler(new ChatMessageHandler());
			connection.initialize();
			connection.connect();
			new ClientSession(connection, client.selectedServer);
			// Listening starts before the login is sent.
			connection.listen(true);
			// Logs in under the logged-in name; this may be null when no Jabber login took place.
			ClientLoginHandler.login(connection, client.getLoggedInName());
		} catch (Exception e) {
			// On any failure the channel is closed if it was opened; a failure while closing is
			// only logged, then handleError logs the original error and shows the error page.
			if (channel != null) {
				try {
					channel.close();
				} catch (Exception ce) {
					Logger.logThrowable(ce);
				}
			}
			client.handleError(e);
		}
	}

	/** The server accepted the login: the session's services start. */
	public void startSession() {
		// Guard against a second start while a session is already running.
		if (sessionServices != null)
			return;
		sessionServices = new SessionServices();
		displayServices = new DisplayService();
		start(sessionServices);
		start(displayServices);
		// the frame work, at the server's tick: read, draw, write, repaint
		frames = Executors.newSingleThreadScheduledExecutor();
		// Read, draw, write and repaint run on one scheduler thread, so they never overlap; each
		// repeats every GameLoop.TICK_MILLIS ms from now. A task that throws is not run again,
		// which is one reason poll and flush catch their own errors.
		Runnable[] tasks = { new ClientPoller(this), new ClientUpdateTask(this), new ClientFlusher(this), new ClientRefresher(this) };
		for (int i = 0; i < tasks.length; i++)
			frames.scheduleAtFixedRate(tasks[i], 0, GameLoop.TICK_MILLIS, TimeUnit.MILLISECONDS);
	}

	/**
	 * A failure to start a group is logged and swallowed, so callers carry on with a group that
	 * may be only partly started.
	 */
	private static void start(ServiceGroup group) {
		try {
			group.startServices();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	public static GameClient getSession() {
		return getInstance();
	}

	public static Connection getMessageLock() {
		return ClientSession.getInstance().getConnection();
	}

	public void sendCommand(int code) {
		dispatchCode(code);
	}

	public void dispatchCode(int code) {
		// The code becomes the new state and the GUI is asked to refresh.
		state = code;
		GuiManager.scheduleRefresh();
	}

	public int getState() {
		return state;
	}

	/** Sends a chat line to the players of the game. */
	public void sendMessage(String text) {
		if (!isUiThread()) {
			// Off the UI thread the send is re-posted through ClientMessageSender.
			invokeLater(new ClientMessageSender(this, text));
			return;
		}
		try {
			ClientSession session = ClientSession.getInstance();
			OutputMessage message = new OutputMessage();
			ChatBroadcastHandler.sendMessage(message, session.createReader(), text);
			// A failure to build or send the message is logged and shown as a popup, not thrown.
			session.send(message);
		} catch (Exception e) {
			reportException(e);
		}
	}

	public void send(String text) {
		sendMessage(text);
	}

	/** Sends the vehicle schematic to the server, which builds the vehicle. */
	public void loadConfig(String schematic, NamedValue progress) throws Exception {
		// The request names the schematic as source and the upload handler's name as target, then
		// goes out as a query on the session connection.
		QueryRequest request = new QueryRequest();
		request.setSourceName(schematic);
		request.setTargetName(new SchematicUploadHandler().getName());
		ClientSession.getInstance().getConnection().query(request);
	}

	/** Starts a game server on this machine with the chart. */
	public ServerSettings2 buildLevel(Chart chart, NamedValue progress, FlagHolder flag) throws Exception {
		// Starts the server with the chart, then returns the entry of the server this process now
		// hosts.
		ServerLauncher.start(chart, progress, false);
		return ServerCore.getInstance().getServerEntry();
	}

	/**
	 * The level is ready to be joined: the loading page waiting for it
	 * connects; this waits until the session is open.
	 */
	public void runLevel(ServerSettings2 level, NamedValue progress, FlagHolder flag) throws InterruptedException {
		selectedServer = level;
		// Sets the level to join and releases the tasks waiting in runWhenReady.
		setReady();
		// Polls every 100 ms until a session is active or flag.enabled turns false; the loading
		// popup is hidden only if the wait was not cancelled.
		while (flag.enabled && !ClientSession.isActive())
			Thread.sleep(100);
		if (flag.enabled)
			hideLoading();
	}

	public void leaveGame() {
		ClientSession session = ClientSession.getInstance();
		// There is no session to shut down when no game is running; the teardown in onSessionEnded
		// runs either way.
		if (session != null)
			session.shutdown();
		onSessionEnded();
	}

	public void resetGame() {
		resetState();
	}

	public void leaveShipyard() {
		showMenu();
	}

	public void cancelSelection() {
		leaveGame();
		showMenu();
	}

	public void resetView() {
		GuiManager.getInstance().refreshDisplay();
	}

	public void openDisplay() {
		GuiManager.scheduleRefresh();
	}

	/** The session with the game server has ended. */
	public void onSessionEnded() {
		// Each part is checked and then nulled, so a second call does nothing. After shutdown the
		// scheduler starts no new ticks.
		if (frames != null) {
			frames.shutdown();
			frames = null;
		}
		if (sessionServices != null) {
			sessionServices.disposeServices();
			sessionServices = null;
		}
		if (displayServices != null) {
			displayServices.disposeServices();
			displayServices = null;
		}
		// Drops the vehicle model, so the next game builds a fresh one.
		VehicleModel.release();
	}

	// -- frame work -----------------------------------------------------------------

	public void poll() {
		ClientSession session = ClientSession.getInstance();
		if (session == null)
			return;
		try {
			// Errors are logged and not rethrown; flush does the same.
			session.getConnection().update();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	public void flush() {
		ClientSession session = ClientSession.getInstance();
		if (session == null)
			return;
		try {
			session.getConnection().flush();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	public void refresh() {
		GuiManager.scheduleRefresh();
	}

	public void update() {
		if (!isUiThread()) {
			invokeLater(new ClientUpdater(this));
			return;
		}
		onUpdate();
	}

	/** A frame of the display: its page's tick runs on the UI thread. */
	public void onUpdate() {
		// Even on the UI thread the tick is posted, so it runs after the current event completes.
		invokeLater(new PageTickTask());
	}

	public void stop() {
		if (!isUiThread()) {
			invokeLater(new ClientStopper(this));
			return;
		}
		leaveGame();
	}

	// -- shutdown ---------------------------------------------------------------------

	public static boolean isTerminating() {
		return terminating;
	}

	public static void onOpeningClosed() {
		// Closing the opening window before load created the client services quits the program.
		if (getInstance().clientServices == null)
			quit();
	}

	public static void quit() {
		// Set before shutdown starts, so checkState refuses from then on.
		terminating = true;
		ClientShutdownTask task = new ClientShutdownTask(getInstance());
		// Shutdown runs on its own thread while this one waits in 100 ms steps, at most 50 of
		// them, about 5 seconds; an interrupt ends the wait early. System.exit(0) follows whether
		// or not the task finished.
		new Thread(task).start();
		for (int i = 0; i < 50 && !task.isFinished(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		System.exit(0);
	}

	public void runShutdown() {
		// Teardown order: the game session, then the client services, then the keep-alive thread,
		// then the Jabber sender.
		leaveGame();
		if (clientServices != null) {
			clientServices.disposeServices();
			clientServices = null;
		}
		if (keepAlive != null)
			keepAlive.stop();
		JabberSender.getInstance().stop();
	}
}
