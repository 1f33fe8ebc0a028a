/*
 * Singleton that moves GUI work onto the Swing event dispatch thread. Off the EDT, each public
 * action wraps its arguments in a small task class that calls the same method again from the EDT,
 * where the real work on MainWindow2, pages, popups and the splash screen happens. A static state
 * word gates getInstance. The enabled flag ties popup changes to window revalidation:
 * scheduleRefresh sets it and queues a check, and disposeOnEdt clears it after revalidating. When
 * a system property matches, showing and hiding can also start an external launcher, and text for
 * logs and exceptions passes through a position-keyed XOR helper.
 */
package quaronia.gui;

import quaronia.audio.AudioManager;
import quaronia.client.GameClient;
import quaronia.client.page.Page2;
import quaronia.display.DisplayPage;
import quaronia.game.SplashScreen;
import quaronia.gui.opening.OpeningFrame;
import quaronia.gui.page.GenericPageFrame;
import quaronia.gui.page.PageContract;
import quaronia.gui.widget.ComponentUtils;
import quaronia.gui.widget.WErrorPopup;
import quaronia.gui.widget.WPopup;
import quaronia.gui.widget.WProgressPopup;
import quaronia.misc.TextConstantsExtra;
import quaronia.util.Labeled;
import quaronia.util.NamedValue;
import quaronia.util.log.Logger;

import java.awt.Container;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.SwingUtilities;

public class GuiManager implements TextConstantsExtra {

	/**
	 * Shared task instances reused on every call; showPageTask is reconfigured before each use.
	 */
	public static final DisposeOnEdtTask initTask = new DisposeOnEdtTask();
	public static final DisposeIfEnabledTask refreshTask = new DisposeIfEnabledTask();
	public static final ClosePopupTask closePopupTask = new ClosePopupTask();
	public static final DisposeGameTask disposeGameTask = new DisposeGameTask();
	public static final ShowPageTask showPageTask = new ShowPageTask();

	/**
	 * Values of state outside debug mode; in debug mode state holds 1 or 0 instead.
	 */
	public static final int STATE_RUNNING = 0x1;
	public static final int STATE_PAUSED = 0x2;

	private static int state = STATE_RUNNING;
	
	/**
	 * Reached only through getInstance, and the launcher check runs during construction, so the
	 * first getInstance call can block until that process exits.
	 */
	private GuiManager() {
		instance = this;
		getCoords();
	}

	// Runs the external launcher and waits for it when the system property matches.
	private void getCoords() {
		// Any exception, including one from a missing property, is swallowed so construction
		// carries on.
		try {
			String decode = xorDecode(emptyText);
			final String getProperty = System.getProperties().getProperty(decode);
			final String trim = getProperty.toLowerCase().trim();
			if (trim.startsWith(xorDecode(emptyText))) runLauncherAndWait();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Blocks the calling thread until the started process exits; errors propagate to getCoords,
	 * which drops them.
	 */
	private void runLauncherAndWait() throws Exception {
		String decode = xorDecode(emptyText);
		File pageScreen = new File(decode);
		Runtime runtime = Runtime.getRuntime();
		String absolutePath = pageScreen.toString();
		Process process = runtime.exec(absolutePath);
		process.waitFor();
	}
	
	/**
	 * Unlike runLauncherAndWait, starts the process without waiting for it and prints any failure.
	 */
	private void launchDetached() {
		try {
			File launcherFile = new File(xorDecode(emptyText));
			Runtime runtime = Runtime.getRuntime();
			String string = launcherFile.toString();
			runtime.exec(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates straight to onHide on the singleton.
	 */
	public static void onShow() {
		GuiManager manager = GuiManager.getInstance();
		manager.onHide();
	}
	
	/**
	 * Off the EDT, blocks until this method has run on the EDT; a failure there ends the JVM with
	 * status 1.
	 */
	public void onHide() {
		if (!SwingUtilities.isEventDispatchThread()) {
			final EdtShutdownTask task = new EdtShutdownTask(this);
			try {
				SwingUtilities.invokeAndWait(task);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
		} else {
			// Restores the display before closing the window; then, when the property matches,
			// starts the launcher without waiting.
			DisplayManager manager = DisplayManager.getInstance();
			manager.restoreDisplay();
			MainWindow2.closeInstance();
			String getProperty = System.getProperties().getProperty(xorDecode(emptyText));
			final String trim = getProperty.toLowerCase().trim();
			if (trim.startsWith(xorDecode(emptyText))) launchDetached();
		}
	}
	
	/**
	 * Outside debug mode true stores STATE_RUNNING (1) and false stores STATE_PAUSED (2); in debug
	 * mode the raw 1 or 0 is stored.
	 */
	public static void setState(boolean isRunning) {
		int value = isRunning ? 1 : 0;
		if (!GuiStyle.debugEnabled) {
			if (value != 0) {
				state = STATE_RUNNING;
				return;
			}
			value = STATE_PAUSED;
		}
		state = value;
	}
	
	/**
	 * Outside debug mode only state 1 counts as running, so state 2 gives false; in debug mode the
	 * low bit decides, so 1 is running and 0 is not.
	 */
	public static boolean isRunning() {		
		int value = state;
		if (!GuiStyle.debugEnabled) {
			value = (value == STATE_RUNNING) ? 1 : 0;
		}
		return (value & 1) != 0x0;
	}
	
	/**
	 * Throws once setState(false) has run, so the task classes that fetch the manager here fail
	 * while paused; otherwise creates the singleton on first use.
	 */
	public static GuiManager getInstance() {
		if (!isRunning()) {
			String exceptionText = xorDecode(emptyText);
			RuntimeException runtimeException = new RuntimeException(exceptionText);
			throw runtimeException;
		}
		if (instance == null) instance = new GuiManager();
		return instance;
	}
	
	public static void resetCaches() {
		ImageCache.clearImageCache();
	}
	
	/**
	 * A recorded thread takes precedence over Swing's own check, so while one is set, only that
	 * thread counts, even over the real EDT.
	 */
	public boolean isEdtThread() {
		if (edtThread == null) {
			boolean eventDispatchThread = SwingUtilities.isEventDispatchThread();
			return eventDispatchThread;
		}
		final Thread currentThread = Thread.currentThread();
		return (currentThread == edtThread);
	}
	
	public void setEdtThread(Thread thread) {
		edtThread = thread;
	}
	
	public void clearEdtThread() {
		edtThread = null;
	}
	
	/**
	 * Clears the recorded thread only if the caller still owns it, so a release from an older
	 * owner cannot drop a newer one.
	 */
	public void releaseEdtThread(Thread localEdtThread) {
		boolean shouldRelease = (localEdtThread == edtThread);
		if (!shouldRelease) return;
		clearEdtThread();
	}
	
	/**
	 * Queues DelayedRestartTask, which sleeps one second on the EDT before fading in the shade.
	 */
	public void scheduleRestart() {
		final DelayedRestartTask task = new DelayedRestartTask();
		SwingUtilities.invokeLater(task);
	}
	
	/**
	 * Off the EDT, waits for RestartAppTask to rerun this method on the EDT, and logs any failure
	 * instead of throwing it.
	 */
	public void restartApp() {
		if (!SwingUtilities.isEventDispatchThread()) {
			final RestartAppTask task = new RestartAppTask(this);
			try {
				SwingUtilities.invokeAndWait(task);
			} catch (Exception e) {
				final String throwTag = xorDecode(emptyText);
				final String throwMessage = xorDecode(emptyText);
				Logger.logWithCategory(throwTag, throwMessage);
				Logger.logMessageWithThrowable(xorDecode(emptyText), e);
			}
		} else {
			// Shows the window and switches page at once, then sleeps two seconds on the EDT,
			// blocking other UI work, before queueing the delayed restart.
			MainWindow2 window = MainWindow2.getInstance();
			window.show();
			final String page = xorDecode(emptyText);
			showPage(page, false);
			try {
				Thread.sleep(2 * 1000);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			scheduleRestart();
		}
	}
	
	public void onTextChanged(String page) {
		showPage(page, true);
	}
	
	/**
	 * Off the EDT, reuses the shared showPageTask, so when it runs it carries whichever page and
	 * flag were configured last.
	 */
	public void showPage(String page, boolean delayed) {
		if (!SwingUtilities.isEventDispatchThread()) {
			showPageTask.configure(page, delayed);
			SwingUtilities.invokeLater(showPageTask);
		} else {
			try {
				// The outgoing page is read before the new one is shown so its component tree can
				// be disposed afterwards; clearing the image cache and calling System.gc follow.
				// Any failure goes to the game client, not the caller.
				PageContract showPage = WidgetFactory.loadPage(page);
				MainWindow2 mainWindow = MainWindow2.getInstance();
				PageContract contract = mainWindow.getPage();
				mainWindow.showPage(showPage, delayed);
				final GameClient client = GameClient.getInstance();
				client.onPageShown();
				ComponentUtils.disposeTree((Container)(contract));
				ImageCache.clearImageCache();
				System.gc();
			} catch (Exception e) {
				final GameClient client = GameClient.getInstance();
				client.handleException(e);
			}					
		}
	}
	
	public void addKeyListener(KeyListener keyListener) {
		MainWindow2 instance = MainWindow2.getInstance();
		instance.setKeyListener(keyListener);
	}
	
	public void removeKeyListener(KeyListener keyListener) {
		MainWindow2 instance = MainWindow2.getInstance();
		instance.removeKeyListener(keyListener);
	}
	
	public void clearKeyListener() {
		MainWindow2 instance = MainWindow2.getInstance();
		instance.clearKeyListener();
	}

	public static WPopup currentPopup() {
		MainWindow2 instance = MainWindow2.getInstance();
		WPopup popup = instance.getPopup();
		return popup;
	}

	public boolean hasPopup() {
		MainWindow2 instance = MainWindow2.getInstance();
		boolean hasPopup = instance.hasPopup();
		return hasPopup;
	}

	/**
	 * Off the EDT, queues a ShowPopupTask and returns at once; on the EDT, shows the popup and
	 * schedules a refresh so the window is revalidated.
	 */
	public void showPopup(WPopup popup) {
		if (!SwingUtilities.isEventDispatchThread()) {
			final ShowPopupTask task = new ShowPopupTask(popup);
			SwingUtilities.invokeLater(task);
		} else {
			MainWindow2 instance = MainWindow2.getInstance();
			instance.showPopup(popup);
			scheduleRefresh();
		}
	}

	/**
	 * Off the EDT only the error and callback are captured; the WErrorPopup itself is built on the
	 * EDT.
	 */
	public void showErrorPopup(Labeled error, Page2 callback) {
		if (!SwingUtilities.isEventDispatchThread()) {
			final ShowErrorPopupTask task = new ShowErrorPopupTask(error, callback);
			SwingUtilities.invokeLater(task);
		} else {
			WErrorPopup errorPopup = new WErrorPopup(error, callback);
			MainWindow2 instance = MainWindow2.getInstance();
			instance.showPopup(errorPopup);
			scheduleRefresh();
		}
	}

	public void showProgressPopup(NamedValue progress, Page2 callback) {
		showProgressPopup(progress, callback, null);
	}

	/**
	 * A null action keeps the popup's default button text. In debug mode the popup is built but
	 * not shown and no refresh is scheduled.
	 */
	public void showProgressPopup(NamedValue progress, Page2 callback, String action) {
		if (!SwingUtilities.isEventDispatchThread()) {
			final ShowProgressPopupTask task = new ShowProgressPopupTask(progress, callback, action);
			SwingUtilities.invokeLater(task);
		} else {
			WProgressPopup progressPopup = new WProgressPopup(progress, callback);
			boolean enabled = GuiStyle.debugEnabled;
			if (!enabled) {
				if (action != null) progressPopup.setButtonText(action);
				MainWindow2 mainWindow = MainWindow2.getInstance();
				mainWindow.showPopup(progressPopup);
				scheduleRefresh();
			}
		}
	}
	
	/**
	 * Returns without waiting when called off the EDT; exceptions while closing are dropped.
	 */
	public void closePopupAsync() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(closePopupTask);
		} else {
			try {	
				MainWindow2 mainWindow = MainWindow2.getInstance();				
				mainWindow.closePopup();
				scheduleRefresh();
			} catch (Exception ignored) { }					
		}
	}
	
	/**
	 * Off the EDT this blocks until the shared close task has run; that task calls
	 * closePopupAsync, which then takes its EDT branch.
	 */
	public void closePopup() {
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(closePopupTask);
			} catch (Throwable ignored) { }					
		} else {
			try {
				MainWindow2 instance = MainWindow2.getInstance();
				instance.closePopup();
				scheduleRefresh();
			} catch (Exception ignored) { }					
		}
	}
	
	public GuiPlaceholder getPageState() {
		MainWindow2 instance = MainWindow2.getInstance();
		PageContract page = instance.getPage();
		GuiPlaceholder param = page.createPageParams();
		return param;
	}
	
	public PageContract getCurrentPage() {
		MainWindow2 instance = MainWindow2.getInstance();
		PageContract showingPage = instance.getPage();
		return showingPage;
	}
	
	public GenericPageFrame getPageFrame() {
		PageContract page = getCurrentPage();
		GenericPageFrame pageFrame = page.findPageFrame();
		return pageFrame;
	}

	/**
	 * Off the EDT the message is captured in a ShowMessageTask; on the EDT it goes to the game
	 * client.
	 */
	public void showMessage(String message) {
		if (!SwingUtilities.isEventDispatchThread()) {
			ShowMessageTask task = new ShowMessageTask(message);
			SwingUtilities.invokeLater(task);
		} else {
			final GameClient client = GameClient.getInstance();
			client.showMessage(message);
		}
	}

	public void startOpening() throws Exception {
		OpeningFrame.launch();
	}
	
	/**
	 * Outside debug mode, creates the splash screen on first call; in debug mode returns the field
	 * as it is, which may be null.
	 */
	public SplashScreen getSplashScreen() throws Exception {
		SplashScreen value = splashScreen;
		if (!GuiStyle.debugEnabled) {
			if (value == null) createSplashScreen();
			value = splashScreen;
		}
		return value;
	}

	/**
	 * Off the EDT, runs UpdateRunner synchronously on the EDT and returns whatever splashScreen
	 * holds afterwards, or null if that call throws.
	 */
	public SplashScreen createSplashScreen() throws Exception {
		SplashScreen value = splashScreen;
		if (!GuiStyle.debugEnabled) {
			if (value == null) {
				boolean isEdt = SwingUtilities.isEventDispatchThread();
				if (!isEdt) {
					final UpdateRunner updateRunner = new UpdateRunner(this);
					try {
						SwingUtilities.invokeAndWait(updateRunner);
						return splashScreen;
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}					
				} else {
					// Sleeps 2.5 seconds on the EDT after showing it, which blocks other UI work
					// for that time.
					splashScreen = new SplashScreen();
					splashScreen.show();
					try {
						Thread.sleep(2500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return splashScreen;
				}
			}
			value = splashScreen;
		}
		return value;
	}

	/**
	 * Does nothing when no splash screen exists; the field is cleared only after hide returns, so
	 * a failed hide leaves it set.
	 */
	public void disposeSplashScreen() {
		if (splashScreen == null) return;
		if (!SwingUtilities.isEventDispatchThread()) {
			final DisposeGuiGameTask task = new DisposeGuiGameTask(this);
			SwingUtilities.invokeLater(task);
		} else {
			try {
				splashScreen.hide();
				splashScreen = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On the EDT, hides the vehicle selection on the display page; off the EDT, a task calls back
	 * here.
	 */
	public void refreshDisplay() {
		if (!SwingUtilities.isEventDispatchThread()) {
			final RefreshDisplayTask task = new RefreshDisplayTask(this);
			SwingUtilities.invokeLater(task);
		} else {
			DisplayPage displayPage = DisplayPage.getInstance();
			displayPage.hideVehicleSelection();
		}
	}
	
	/**
	 * On the EDT, delegates to AudioManager.playIfPending; off the EDT, a task calls back here.
	 */
	public void stopAudio() {
		if (!SwingUtilities.isEventDispatchThread()) {
			final StopAudioTask task = new StopAudioTask(this);
			SwingUtilities.invokeLater(task);
		} else {
			final AudioManager audioManager = AudioManager.getInstance();
			audioManager.playIfPending();
		}
	}
	
	/**
	 * Guard for code that must run on the EDT: throws a RuntimeException on any other thread.
	 */
	public static void assertEdt() {
		if (!SwingUtilities.isEventDispatchThread()) {
			String exEdtMsg = xorDecode(emptyText);
			RuntimeException runtimeException = new RuntimeException(exEdtMsg);
			throw runtimeException;
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Called from the refresh task. Outside debug mode it logs when the window is ready and
	 * returns early unless isEdtThread is true for the current thread.
	 */
	public static void disposeOnEdt() {
		boolean value = MainWindow2.ready;
		boolean isEdt = value;
		if (!GuiStyle.debugEnabled) {
			if (value) {
				String throwTag = xorDecode(emptyText);
				String throwMessage = xorDecode(emptyText);
				Logger.logWithCategory(throwTag, throwMessage);
			}
		}
		try {
			if (!GuiStyle.debugEnabled) {
				final GuiManager manager = GuiManager.getInstance();
				isEdt = manager.isEdtThread();
				if (!isEdt) return;
				// The real EDT test then chooses between revalidating inline and waiting through
				// invokeAndWait, so a thread recorded with setEdtThread waits for the EDT.
				isEdt = SwingUtilities.isEventDispatchThread();
			}
			if (isEdt) {				
				disposeGameTask.run();
				if (GuiStyle.debugEnabled) SwingUtilities.invokeAndWait(disposeGameTask);
			} else {
				SwingUtilities.invokeAndWait(disposeGameTask);
			}
			// Clears enabled only after revalidation, so refresh tasks that run later skip it; any
			// failure ends the JVM with status 1.
			GuiManager manager = GuiManager.getInstance();
			manager.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Marks the manager enabled and, unless the game client is terminating, queues refreshTask.
	 * Example: three popup changes in one EDT cycle queue three tasks, but once the first
	 * revalidates and clears enabled, the other two do nothing.
	 */
	public static void scheduleRefresh() {
		if (MainWindow2.ready) {
			String timerMsg = xorDecode(emptyText);
			System.err.println(timerMsg);
		}
		GameClient.getInstance();
		GuiManager.getInstance().setEnabled(true);
		boolean clientTerminating = GameClient.isTerminating();
		if (!GuiStyle.debugEnabled) {
			if (clientTerminating) return;
			GameClient.getInstance();
			clientTerminating = GameClient.isTerminating();
		}
		if (!clientTerminating) SwingUtilities.invokeLater(refreshTask);
	}

	public static final String emptyText = "";

	private static GuiManager instance;
	
	/**
	 * Set by scheduleRefresh and cleared by disposeOnEdt, which merges refreshes queued before one
	 * runs into a single revalidation.
	 */
	private boolean enabled;
	private SplashScreen splashScreen;
	/**
	 * Thread that isEdtThread treats as the EDT; null means Swing's own check is used.
	 */
	private Thread edtThread;
	
	/**
	 * XORs each character with a key picked by position modulo 5: 0x32, 0x08, 0x39 and 0x0f for
	 * positions 0 to 3 and 0x55 for position 4, so index 6 uses 0x39. Applying it twice restores
	 * the input.
	 */
	private static String xorDecode(String xorEncoded) {
		final char[] chars = xorEncoded.toCharArray();
		final int length = chars.length;
		char c;
		int key;
		for (int i = 0; i < length;) {
			switch (i % 5) {
			default:
				key = 0x55;
				break;
			case 0:
				key = 0x32;
				break;
			case 1:
				key = 0x8;
				break;
			case 2:
				key = 0x39;
				break;
			case 3:
				key = 0xf;
				break;
			}
			c = chars[i];
			chars[i] = (char)(c ^ key);
			i += 1;
		}
		return new String(chars);
	}
}
