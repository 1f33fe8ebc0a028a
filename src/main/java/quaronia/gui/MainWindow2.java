/*
 * Singleton main window that hosts a layered pane: pages sit on layer 2, a translucent shade on
 * layer 9 and at most one popup on layer 10. An EventDispatcher registered with the toolkit feeds
 * mouse and key events back here. Mouse events go to the popup when one is open and to the layers
 * otherwise, and key events go to a single key listener. Showing, launching and revalidating are
 * tied to the event dispatch thread. Construction requires GuiManager to be running, and disposing
 * clears the singleton so the next getInstance builds a fresh window.
 */
package quaronia.gui;

import quaronia.gui.page.Page;
import quaronia.gui.page.PageContract;
import quaronia.gui.screen.ScreenPosition;
import quaronia.gui.widget.AppFrame;
import quaronia.gui.widget.BufferedWindow;
import quaronia.gui.widget.WInternalFrame;
import quaronia.gui.widget.WLayeredPane;
import quaronia.gui.widget.WPopup;
import quaronia.gui.widget.WShade;
import quaronia.gui.widget.WidgetHost;
import quaronia.gui.widget.ComponentUtils;
import quaronia.misc.TextConstantsExtra;
import quaronia.util.log.Logger;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import obrolia.resource.ResourceBase;

public class MainWindow2 implements FocusListener, TextConstantsExtra {

	public static final int PAGE_LAYER = 2;
	
	public static final int SHADE_LAYER = 9;
	public static final int POPUP_LAYER = 10;
	
	public static final String EMPTY_TEXT = "";

	private static MainWindow2 instance;
	private static Cursor cursor;
	
	private static final long FRAME_DELAY_MS = 5L;
	
	private Window window;
	private WLayeredPane layers;
	private Component page;
	private static Image icon;
	private WInternalFrame popup;
	private KeyListener keyListener;
	private Component focusComponent;
	private WShade shade;
	private EventDispatcher eventDispatcher;
	
	public static boolean ready = false;
	
	public static MainWindow2 getInstance() {
		// Throws until GuiManager runs; the first successful call builds the window and registers
		// the event dispatcher.
		if (!GuiManager.isRunning())
			throw new RuntimeException(decodeString(""));

		if (instance == null)
			instance = new MainWindow2();
		
		return instance;
	}

	public static Image getIcon() {
		try {
			// Cached after the first load; on failure it returns null, which initWindow checks
			// before setting the frame icon.
			if (icon == null)
				icon = new ImageIcon(decodeString("")).getImage();
			
			return icon;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private MainWindow2() {
		initWindow();
		initEventDispatcher();
	}

	private void initWindow() {
		DisplayManager dm = DisplayManager.getInstance();
		
		// A plain frame is used unless the option is enabled and the display reports full-screen
		// support.
		if (!DisplayManager.isEnabledByOptions() || !dm.isFullScreen()) {
			AppFrame frame = new AppFrame();
			frame.setTitle(decodeString(""));
			frame.setResizable(false);
			
			if (getIcon() != null)
				frame.setIconImage(getIcon());
			
			window = frame;
		} else {
			MainWindow.getInstance();
			replaceWindow();
		}

		window.addWindowListener(new ExitWindowListener());

		layers = new WLayeredPane();
		layers.setOpaque(true);
		layers.setBackgroundColor(Color.black);
		
		((WidgetHost) window).setContent(layers);

		// The shade starts hidden on layer 9, above pages on 2 and below popups on 10.
		shade = new WShade();
		shade.setVisible(false);
		layers.add(shade);
		layers.setLayer(shade, SHADE_LAYER);

		// Sizing happens before centering, because centering depends on the window's size.
		updateBounds();
		((WidgetHost) window).centerOnScreen();
	}
	
	private void replaceWindow() {
		if (window != null) {
			((WidgetHost) window).disposeWindow();
		}
		
		window = new BufferedWindow();
		((WidgetHost) window).setContent(layers);
	}
	
	public void updateBounds() {
		DisplayManager dm = DisplayManager.getInstance();
		
		System.out.println(decodeString("") + dm);
		// Parses the settings afresh rather than reading the stored size, so bounds follow the
		// settings even if setScreenSize was skipped.
		ScreenPosition screenSize = dm.parseScreenSize();

		((WidgetHost) window).setWindowBounds(0, 0, screenSize.getColumn(), screenSize.getRow());
		shade.setBounds(0, 0, screenSize.getColumn(), screenSize.getRow());
		layers.setBounds(0, 0, screenSize.getColumn(), screenSize.getRow());
	}
	
	private void initEventDispatcher() {
		long eventMask = 0;

		eventMask |= AWTEvent.MOUSE_EVENT_MASK;
		eventMask |= AWTEvent.MOUSE_MOTION_EVENT_MASK;
		eventMask |= AWTEvent.KEY_EVENT_MASK;

		final Toolkit toolkit = Toolkit.getDefaultToolkit();

		// Removing any earlier dispatcher keeps the listener from being registered twice, which
		// would deliver each event twice.
		if (eventDispatcher != null)
			removeEventDispatcher();

		eventDispatcher = new EventDispatcher(this);
		toolkit.addAWTEventListener(eventDispatcher, eventMask);
		
		Logger.logWithCategory(
				decodeString(""),
				decodeString(""));
	}

	private void requestFocusComponent() {
		if (focusComponent == null)
			return;

		// Removing before adding keeps repeated calls from stacking duplicate focus listeners.
		focusComponent.removeFocusListener(this);
		focusComponent.addFocusListener(this);
		focusComponent.requestFocusInWindow();
		
		Logger.logWithCategory(
				decodeString(""), 
				decodeString(""));
	}

	public void removeEventDispatcher() {
		if (eventDispatcher == null) return;
		
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.removeAWTEventListener(eventDispatcher);
		eventDispatcher = null;
		
		Logger.logWithCategory(
				decodeString(""), 
				decodeString(""));
	}

	public int getWindowX() {
		// Gives the content area's screen position: the window position plus the host's content
		// offset.
		return window.getX() + ((WidgetHost) window).getContentOffsetX();
	}

	public int getWindowY() {
		return window.getY() + ((WidgetHost) window).getContentOffsetY();
	}

	@Override
	public void focusGained(FocusEvent fe) {
		Logger.logWithCategory(
				decodeString(""), 
				decodeString(""));
		
		GuiManager.scheduleRefresh();
	}

	@Override
	public void focusLost(FocusEvent fe) {
		Logger.logWithCategory(
				decodeString(""), 
				decodeString(""));
	}


	public boolean hasPopup() {
		return (popup != null);
	}

	protected void showPopup(WInternalFrame popup) {
		// Only one popup exists at a time, so any open one is closed first.
		if (this.popup != null)
			closePopup();

		this.popup = popup;
		this.popup.setVisible(true);
		// Centers the popup in the layers; for example, 800x600 layers and a 300x200 popup give
		// (250, 200).
		this.popup.setLocation(
				layers.getWidth() / 2 - this.popup.getWidth() / 2,
				layers.getHeight() / 2 - this.popup.getHeight() / 2);
		layers.add(this.popup);
		layers.setLayer(this.popup, POPUP_LAYER);

		if (this.popup instanceof KeyListener)
			GuiManager.getInstance().addKeyListener((KeyListener) this.popup);
		
		// The shade captures the current layers, then shows them dimmed at alpha 0x99 (153 of 255)
		// behind the popup.
		shade.paintOver(layers);
		
		shade.setAlpha(0x99);
		shade.renderShade();
		shade.setVisible(true);
		
		// Each popup shown while ResourceBase.enabled is set flips the debug flag.
		if (ResourceBase.enabled)
			GuiStyle.debugEnabled = !GuiStyle.debugEnabled;
	}
	
	protected void fadeInShade() {
		GuiManager.getInstance();
		
		try {
			shade.setVisible(false);
			shade.paintOver(layers);
			shade.setAlpha(0xFF);
			shade.setVisible(true);
			GuiManager.disposeOnEdt();

			// Alpha steps through 255, 153 and 51; the next value, -51, ends the loop, so the fade
			// takes three frames with a 5 ms sleep after each, on the calling thread.
			for (int alpha = 0xFF; alpha >= 0; alpha -= 0x66) {
				shade.setAlpha(alpha);
				shade.renderShade();
				GuiManager.disposeOnEdt();
				
				Thread.sleep(FRAME_DELAY_MS);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs even when a step throws, so the shade never stays visible after the fade.
			shade.setVisible(false);
			GuiManager.disposeOnEdt();
		}
	}

	protected WPopup getPopup() {
		// Callers must have shown a WPopup; any other internal frame fails the cast.
		return (WPopup) popup;
	}

	protected void closePopup() {
		System.out.println(decodeString(""));
		// The order is: hide the shade, drop the popup's key listener, detach it from the layers,
		// dispose it, then clear the field.
		shade.setVisible(false);

		if (popup instanceof KeyListener)
			GuiManager.getInstance().removeKeyListener((KeyListener) popup);

		layers.remove(popup);
		
		ComponentUtils.disposeTree((Container) popup);
		popup = null;
	}
	
	public void setWindowVisible(boolean flag) {
		window.setVisible(flag);

		if (flag) {
			((WidgetHost) window).removeAll();
		}
		
		// Handing the focus component to DisplayManager makes later images use its graphics
		// configuration instead of a temporary frame.
		focusComponent = ((WidgetHost) window).getComponent();
		
		DisplayManager.getInstance().setComponent(focusComponent);
		requestFocusComponent();
	}

	public void showPage(PageContract page, boolean packWindow) {
		setPage((Component) page);

		if (packWindow) revalidateWindow();
	}
	
	protected void revalidateWindow() {
		// Off the event dispatch thread it returns without revalidating.
		if (SwingUtilities.isEventDispatchThread() == false) return;
		
		if (ready) {
			Logger.logWithCategory(
					decodeString(""),
					decodeString(""));
		}

		((WidgetHost) window).revalidate();
	}

	public static Cursor getCursor() {
		// Nothing in this class assigns the cursor, so until it is set, setPage passes null and
		// the window inherits its parent's cursor.
		if (cursor == null) {
		}

		return cursor;
	}

	public PageContract getPage() {
		return (PageContract) page;
	}

	public void setCursor(Cursor c) {
		window.setCursor(c);
	}

	private void setPage(Component newPage) {
		// The new page is sized to the layers before it is added. The old page is detached before
		// its onPreLayout runs, and onPostLayout runs only after the repaint.
		newPage.setBounds(0, 0, layers.getWidth(), layers.getHeight());
		
		if (page != null) {
			layers.remove(page);

			if (page instanceof Page) ((Page) page).onPreLayout();
		}
	

		newPage.setVisible(false);
		layers.add(newPage);
		layers.setLayer(newPage, PAGE_LAYER);
		
		newPage.setVisible(true);
		page = newPage;
		
		setCursor(getCursor());
		
		window.repaint();
		
		if (page instanceof Page) ((Page) page).onPostLayout();
	}

	protected void setKeyListener(KeyListener listener) {
		this.keyListener = listener;
	}

	protected void removeKeyListener(KeyListener listener) {
		// Clears the listener only if it is the same instance, so an outdated caller cannot remove
		// a newer listener.
		if (listener == keyListener) {
			keyListener = null;
		}
	}

	protected void clearKeyListener() {
		keyListener = null;
	}

	protected Window getWindow() {
		return window;
	}

	public void launch() {
		// Off the event dispatch thread it logs and then throws. On that thread it returns early
		// when the display is supported; otherwise it restores the display, replaces the window
		// and shows it.
		if (SwingUtilities.isEventDispatchThread() == false)
			Logger.logWithCategory(
					decodeString(""), 
					decodeString(""));
		else {
			DisplayManager dm = DisplayManager.getInstance();
			
			if (dm.isSupported()) return;
			
			dm.restoreDisplay();
			
			replaceWindow();
			
			show();
			return;
		}
		
		throw new RuntimeException(decodeString(""));
	}

	public void show() {
		// Must run on the event dispatch thread. Any failure in these steps logs the error and
		// ends the process with status 1.
		if (!SwingUtilities.isEventDispatchThread())
			throw new RuntimeException(decodeString(""));

		try {
			DisplayManager dm = DisplayManager.getInstance();
			
			setWindowVisible(true);
			dm.onWindowAttached(window);
			// Runs after the window is visible, because setScreenSize ignores sizes while no
			// window exists.
			dm.applyScreenSize();
			
			((WidgetHost) window).pack2();
			// Leaves a fully opaque shade over the content, which fadeInShade can then fade out.
			shade.setAlpha(0xFF);
			shade.renderShade();
			shade.setVisible(true);
		} catch (Exception e) {
			Logger.logMessageWithThrowable(
					decodeString(""), e);
			System.exit(1);
		}
		
		Logger.logWithCategory(
				decodeString(""),
				decodeString(""));
	}
	
	public void repaintWindow() {
		window.repaint();
	}

	public static void closeInstance() {
		// Goes through getInstance, so it throws while GuiManager is stopped and builds a window
		// if none exists.
		getInstance().disposeWindow();
	}

	public void disposeWindow() {
		// The dispatcher is removed first so no toolkit events reach a window being torn down; the
		// singleton is cleared only after the dispose succeeds.
		removeEventDispatcher();

		try {
			window.setVisible(false);
			window.dispose();
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	public void onVisibilityChanged(boolean flag) { }
	
	public boolean isWindow(Object object) {
		return window == object;
	}

	public void dispatchEvent(AWTEvent ev) {
		// The source points at the layers only while the event is handled. With a popup open,
		// every event goes to the popup and mouse points are shifted in place into its space, so
		// (300, 250) over a popup at (250, 200) becomes (50, 50).
		ev.setSource(layers);
		
		if (popup == null)
			layers.handleEvent(ev);
		else {
			if (ev instanceof MouseEvent)
				((MouseEvent) ev).translatePoint(-popup.getX(), -popup.getY());

			popup.handleEvent(ev);
		}
		
		ev.setSource(null);
	}

	public void dispatchKeyEvent(AWTEvent ev) {
		if (keyListener == null) return;
		if (ev instanceof KeyEvent == false) return;
		
		final KeyEvent event = (KeyEvent) ev;

		// Only presses and releases reach the listener; key-typed events and events arriving with
		// no listener set are dropped.
		if (event.getID() == KeyEvent.KEY_PRESSED)
			keyListener.keyPressed(event);

		if (event.getID() == KeyEvent.KEY_RELEASED)
			keyListener.keyReleased(event);
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decodeString(String string) {
		// The key repeats every five characters, so index 6 uses key 75.
		final char[] ca = string.toCharArray();
		final int length = ca.length;
		
		int i = 0;
		while (i < length) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 12;
					break;
			}
			
			ca[i] = (char) (ca[i] ^ key);
			i++;
		}
		
		return new String(ca);
	}
}
