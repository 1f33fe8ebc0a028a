/*
 * Main map view: draws blips into an off-screen VolatileImage and copies that image to the screen
 * in paint. Zoom is the current node of a ListNode chain built from 5, 10, 20 and 30, and the
 * CoordsSource mode supplies the view centre. Selecting a blip shows a target-marker overlay and,
 * when interactive, switches to midpoint mode; clearing a selection reverses this. setBounds
 * drives resize, which reallocates the buffer and then rebuilds the BlipCanvas. updateScene then
 * renders into that buffer while holding the engine's lock.
 */
package quaronia.display;

import quaronia.blip.Blip;
import quaronia.client.session.SessionContext;
import quaronia.client.vehicle.VehicleModel;
import quaronia.computer.HotKeyBinding;
import quaronia.display.event.KeyEventHandler;
import quaronia.display.overlay.CoordsOverlay;
import quaronia.display.overlay.DisplayOverlay;
import quaronia.display.overlay.GridOverlay;
import quaronia.environment.EntityGroup;
import quaronia.environment.GameSource;
import quaronia.misc.TextConstantsExtra;
import quaronia.plugin.standard.TargetDirective;
import quaronia.util.log.Logger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public class Display extends JComponent implements TextConstantsExtra {

	public static final String displayClassName;
	public static int scale;
	public static int gridSpacing;
	public static int defaultZoom;
	private static Display instance;
	static Class displayClass;
	static {
		StringBuffer buffer = new StringBuffer();
		Class cachedClass;
		cachedClass = displayClass;
		if (cachedClass == null ) {
			cachedClass = loadClass(decodeString(""));
			displayClass = cachedClass;
		}
		displayClassName = buffer.append(cachedClass.getName()).append(decodeString("")).toString();
		scale = 5;
		gridSpacing = 50;
		defaultZoom = 25;
		
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked ClassNotFoundException into an Error and keeps the original as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	private VolatileImage buffer = null;
	private BlipCanvas renderer;
	private BoardRenderer animator;
	private boolean showOverlay = true, interactive = true;
	private Color background = Color.black;
	private CoordsSource mode;
	private CoordsOverlay overlay;
	private DisplayOverlay currentOverlay;
	private KeyEventHandler eventBus;
	private ListNode zoomLevels;
	private boolean ready = false;
	private HotKeyBinding computer;
	private Blip selectedBlip;
	private KeyListener keyListener;
	private DisplayEventListener sessionListener;
	
	public static void initialize() {

	}
	
	public Display() {
		super();
		instance = this;
		// Links the nodes built with 5, 10, 20 and 30 through insertAfter, then starts on the 10
		// node as the current zoom.
		ListNode level3 = new ListNode(30);
		ListNode level2 = new ListNode(20);
		ListNode level1 = new ListNode(10);
		ListNode newActiveZoomLevel = zoomLevels = new ListNode(5);
		newActiveZoomLevel = newActiveZoomLevel.insertAfter(level1);
		newActiveZoomLevel = newActiveZoomLevel.insertAfter(level2);
		newActiveZoomLevel = newActiveZoomLevel.insertAfter(level3);
		newActiveZoomLevel = level1;
		zoomLevels = newActiveZoomLevel;
		// animator and mode are set before setBounds, because the overridden setBounds runs
		// resize, whose updateRenderer reads the mode's coordinates.
		animator = new BoardRenderer();
		setMode(new SelectedCoordsSource());
		this.addMouseListener(new TargetClickListener());
		this.setBounds(0, 0, 10, 10);
		SessionContext sessionContext = SessionContext.getInstance();
		this.sessionListener = new DisplayEventListener(this);
		String str = "";
		sessionContext.register(decodeString(str), sessionListener);
	}
	
	public boolean hasSelection() {
		return this.selectedBlip != null;
	}
	
	public DisplayOverlay getCurrentOverlay() {
		return currentOverlay;
	}
	
	public void setOverlay(DisplayOverlay overlay) {
		this.currentOverlay = overlay;
	}
	
	public void clearOverlay() {
		this.setOverlay(null);
	}
	
	/**
	 * Looks in the display engine first and falls back to the current game source. If neither has
	 * the blip, null reaches setSelectedBlip, which clears the selection.
	 */
	public void selectBlip(short blipID) {
		
		Blip selectedBlip = getEngine().getBlip(blipID);
		if (selectedBlip == null) {
			
			EntityGroup source = GameSource.getCurrent();
			
			selectedBlip = source.getBlip(blipID);
			
			
		}
		this.setSelectedBlip(selectedBlip);
		
	}
	
	/**
	 * Works as a toggle: a showing quick-blip overlay is removed, and any other overlay is
	 * replaced by a new one.
	 */
	public void showDefaultOverlay() {
		DisplayOverlay newActiveOverlay, activeOverlay = this.getCurrentOverlay();
		if (activeOverlay instanceof QuickBlipOverlay) {
			this.clearOverlay();
			return;
		}
		newActiveOverlay = new QuickBlipOverlay();
		this.setOverlay(newActiveOverlay);
	}
	
	public void toggleOverlay() {
		boolean interactive = this.interactive;
		interactive = !interactive;
		setInteractive(interactive);
	}
	
	/**
	 * Midpoint mode applies only when the view is interactive and a blip is selected; every other
	 * case uses SelectedCoordsSource.
	 */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
		if (this.interactive && this.hasSelection()) {
			this.setMode(new MidpointCoordsSource(this));
		} else {
			SelectedCoordsSource newMode;
			newMode = new SelectedCoordsSource();
			this.setMode(newMode);
		}
	}
	
	/**
	 * A non-null blip always gets a target-marker overlay, but the mode changes only while the
	 * view is interactive.
	 */
	public void setSelectedBlip(Blip selectedBlip) {
		if (selectedBlip == null) {
			clearSelection();
			return;
		}
		this.selectedBlip = selectedBlip; 
		boolean interactive = this.interactive;
		if (interactive) {
			setMode(new MidpointCoordsSource(this));
		}
		setOverlay(new TargetMarkerOverlay(selectedBlip));
	}
	
	public void clearSelection() {
		// Does nothing unless a target-marker overlay is showing, so a selection whose overlay has
		// been replaced stays set. Otherwise it resets the mode, moves to the previous zoom node,
		// drops the blip and dispatches a TargetDirective.
		if (!(getCurrentOverlay() instanceof TargetMarkerOverlay)) {
			return;
		}
		clearOverlay();
		this.setMode(new SelectedCoordsSource());
		setZoomLevel(zoomLevels.getPrev());
		selectedBlip = null;
		TargetDirective directive = new TargetDirective();
		KeyEventHandler eventHandler = KeyEventHandler.getInstance();
		eventHandler.dispatchDirective(directive);
	}
	
	public void cancelMode() {
		if (!(getMode() instanceof MidpointCoordsSource)) {
			return;
		}
		this.clearSelection();
	}
	
	public Blip getSelectedBlip() {
		return this.selectedBlip;
	}

	public static Display getInstance() {
		return instance;
	}
	
	public void refresh() {
		this.updateScene();
	}
	
	public int getZoom() {
		return zoomLevels.getValue();
	}
	
	public ListNode getZoomLevels() {
		return zoomLevels;
	}
	
	/**
	 * True when zoomed in, or when the next node links to itself as its own next.
	 */
	public boolean isZoomLimit() {
		if (isZoomedIn()) return true;
		else {
			ListNode zoomLevels = this.zoomLevels;
			zoomLevels = zoomLevels.getNext();
			if (zoomLevels == zoomLevels.getNext()) return true; 
		}
		return false;
	}
	
	public boolean isZoomedIn() {
		ListNode zoomLevels = this.zoomLevels;
		zoomLevels = zoomLevels.getNext();
		// Zoomed in means the current node's next is the current node itself.
		if (zoomLevels == this.zoomLevels) return true;
		return false;
	}
	
	public boolean isZoomedOut() {
		ListNode zoomLevels = this.zoomLevels;
		if (zoomLevels.getPrev() == this.zoomLevels) {
			return true;
		}
		return false;
	}

	public void toggleOverlayVisible() {
		boolean showOverlay = this.showOverlay;
		// Showing rebuilds the grid overlay at the current size, and hiding drops it.
		showOverlay = !showOverlay;
		this.showOverlay = showOverlay;
		if (this.showOverlay) {
			createOverlay();
			return;
		}
		this.overlay = null;
	}
	
	public void createOverlay() {

		int width = this.getWidth();
		int height = this.getHeight();
		if (width < 1 || height < 1) {
			return;
		}
		// The grid covers the view scaled by zoom; for example, 800x600 at zoom 10 gives
		// 8000x6000. Nothing is built while either side is below 1.
		overlay = new GridOverlay(new CoordsDouble(width * getZoom(), height * getZoom()));

	}

	public void resize() {
		this.recreateBuffer();
		this.updateRenderer();
	}
	
	private void updateRenderer() {

		int width = this.getWidth();
		int height = this.getHeight();
		if (width < 1 || height < 1) {
			return;
		}
		int zoom = this.getZoom();
		// Dividing by 100.0 avoids integer division: zoom 5 gives 0.05, not 0.
		double scale = zoom / 100.0D;
		boolean showOverlay = this.showOverlay;
		if (showOverlay) {
			createOverlay();
		}
		// Needs buffer to exist. It is allocated by recreateBuffer under the same size check,
		// which is why resize runs that first.
		this.renderer = new BlipCanvas((Graphics2D) buffer.getGraphics(), getMode().getCoords(), width, height);
		this.renderer.setZoomPercent(zoom);
		DisplayBlip overlay;
		overlay = this.getEngine().getOverlay();
		// Sizes the engine overlay to the world area in view; for example, width 800 at zoom 20
		// gives scale 0.2 and width 4000.
		overlay.setSize(width * (1 / scale), height * (1 / scale));

		this.ready = true;
		
	}
	
	void recreateBuffer() {
		
		Logger.logWithCategory(decodeString(""), decodeString(""));
		// The old buffer is dropped first, so a component below 1 pixel in either side leaves
		// buffer null, and updateScene then logs and skips drawing.
		buffer = null;
		if (this.getWidth() < 1 || this.getHeight() < 1) {
			Logger.logWithCategory(decodeString(""), decodeString("") + this.getWidth() + 
					decodeString("") + this.getHeight());
			return;
		}
		this.allocateBuffer(this.getWidth(), this.getHeight());
		
	}
	
	private void allocateBuffer(int width, int height) {
		
		this.buffer = (VolatileImage) quaronia.gui.DisplayManager.getInstance().createDisplayImage(width, height);
		
	}
			
	/**
	 * Swaps the chain without notifying the animator or rebuilding the renderer, unlike
	 * setZoomLevel.
	 */
	public void setZoomLevels(ListNode zoomLevels) {
		this.zoomLevels = zoomLevels;
	}
	
	public void setZoomLevel(ListNode zoomLevels) {
		// The same node is ignored. A new node updates the animator layer and rebuilds the
		// renderer so the new zoom takes effect.
		if (zoomLevels == this.zoomLevels) {
			return;
		}
		this.zoomLevels = zoomLevels;
		this.animator.setLayer(this.zoomLevels.getValue());
		this.updateRenderer();
	}
	
	public void setMode(CoordsSource mode) {
		this.mode = mode;
	}
	
	public CoordsSource getMode() {
		return this.mode;
	}
	
	public BlipCanvas getRenderer() {
		return renderer;
	}
	
	public DisplayBlip getWorldState() {
		return DisplayManager.getInstance().getOverlay();
	}

	public CoordsOverlay getOverlay() {
		return overlay;
	}
	
	public boolean hasOverlay() {
		return currentOverlay != null;
	}
	
	public void registerListeners(KeyEventHandler eventBus) {
		SecondaryDisplayCommand secondaryCmd = new SecondaryDisplayCommand(this);
		PrimaryDisplayCommand primaryCmd = new PrimaryDisplayCommand(this);
		eventBus.register(secondaryCmd);
		eventBus.register(primaryCmd);
	}

	public void paint(Graphics graphics) {

		quaronia.gui.DisplayManager manager = quaronia.gui.DisplayManager.getInstance();
		// Repeats while the manager reports the buffer unsupported, releasing it and filling it
		// black each time, then copies the buffer onto the component.
		while (!manager.supportsImage(buffer)) {
			manager.releaseImage(buffer);
			Graphics buffer_gfx = buffer.getGraphics();
			buffer_gfx.setColor(Color.black);
			buffer_gfx.fillRect(0, 0, buffer.getWidth(null), buffer.getHeight(null));
		}
		graphics.drawImage(buffer, 0, 0, null);
		
	}

	public void updateScene() {
	
		// A missing buffer or renderer stops the frame; the other null checks only log.
		if (this.buffer == null) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
			return;
		}
		if (background == null) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
		}
		if (renderer == null) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
			return;
		}
		if (DisplayManager.getInstance() == null) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
		}
		if (animator == null) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
		}
		
		// Each frame draws through a fresh graphics context from the buffer.
		renderer.setGraphics(buffer.createGraphics());

		// Holding the engine's monitor keeps the bounds update, engine update, recentring and
		// animator render together against other code that synchronizes on the same
		// DisplayManager.
		synchronized(getEngine()) {
			DisplayManager.getInstance().getOverlay().setBounds(mode.getCoords());
			DisplayManager.getInstance().updateAll();
			this.renderer.setCenter(this.getMode().getCoords());
			this.animator.render(this);
		}
		
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Every move or resize reallocates the buffer and rebuilds the renderer.
		this.resize();
	}
	
	public DisplayManager getEngine() {
		return DisplayManager.getInstance();
	}

	public void setAnimator(BoardRenderer animator) {
		this.animator = animator;
	}
	
	public BoardRenderer getAnimator() {
		return animator;
	}
	
	public Coords getCoords() {
		return mode.getCoords();
	}
	
	private void selectVehicleBlip() {
		// Selects the vehicle's blip only when a vehicle model exists and is active; otherwise the
		// selection is cleared.
		boolean val = VehicleModel.hasInstance() && VehicleModel.getInstance().isActive();
		if (!val) {
			clearSelection();
		} else {
			VehicleModel v = VehicleModel.getInstance();
			setSelectedBlip(v.getBlip());
		}
	}
	
	// used by the listener classes of this package
	static void selectVehicleBlipOf(Display display) {
		display.selectVehicleBlip();
	}
	
	// used by the listener classes of this package
	static ListNode zoomLevelsOf(Display display) {
		return display.zoomLevels;
	}
	
	/**
	 * Same position-keyed XOR scheme as in ControlPanel, with a different set of five keys.
	 */
	private static String decodeString(String str) {

		char[] val = str.toCharArray();
		int i = 0, n = val.length;
		for (int x = n != 1 ? 1 : 0; x != 0 ? i < n : true; i++) {
			char c = val[i];
			switch(i % 5) {
			case 0: c ^= 0x7; break;
			case 1: c ^= 0x3f; break;
			case 2: c ^= 0x6b; break;
			case 3: c ^= 0x52; break;
			default: c ^= 0x25;
			}
			val[i] = c;
			x = 1;
		}
		return new String(val);
		
	}

}
