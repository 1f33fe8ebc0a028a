package quaronia.gui.shipyard;

import quaronia.client.GameClient;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.MainWindow2;
import quaronia.gui.page.shipyard.ShipyardPage;
import quaronia.gui.widget.TextListener;
import quaronia.gui.widget.WBorderPanel;
import quaronia.plugin.Driver;
import quaronia.util.log.Logger;
import quaronia.vehicle.DesignSchematic;
import quaronia.vehicle.ModuleGroup2;
import quaronia.vehicle.ModuleGroupComparator;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleStatus;
import quaronia.vehicle.VehicleStatusListener;
import quaronia.vehicle.VehicleValidator;
import quaronia.vehicle.module.FixtureArchetypeManipulator;
import quaronia.vehicle.module.FixtureIcon;
import quaronia.vehicle.module.ModuleFixture;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.ModuleInstance;
import quaronia.vehicle.module.ModulePort;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import obrolia.coords.Coords;

public class DesignPanel extends WBorderPanel implements VehicleStatusListener, Placeable, TextListener
{
	/** Select mode */
	public static final int MODE_SELECT = 1;
	public static final int MODE_DRAG =	2;
	public static final int MODE_PAN = 3;
	
	public static final int MODE_DEFAULT = 1;
	
	/** Module placement mode */
	public static final int MODE_PLACE = 10;
	/** Module attach mode */
	public static final int MODE_ATTACH = 11;
	
	/** Module rotation mode */
	public static final int MODE_ROTATE = 20;
	/** Delete mode */
	public static final int MODE_DELETE = 21;

	/** Mode in which mouse drags move the canvas */
	public static final int MODE_CONNECT = 100;
	
	public static final int MODE_WIRE = 2000;
	public static final int DRAG_BUTTON_FLAG = 2;
	public static final int DROP_FLAGS = 4;
	
	public static final int CANVAS_SIZE = 1000;
	
	/** Color to use for background */
	public static final Color BACKGROUND_COLOR = new Color(0);

	private DesignPanel$InnerLayeredPane canvas;
	private int currentMode = MODE_SELECT;
	
	private DesignDragAdapter layoutHelper;

	private HashMap activeComponents;
	/** Components of all modules in the schematic */
	private Map moduleComponents;
	private DesignPressAdapter inputHandler;
	private DesignSchematic schematic;
	private Point dragOrigin;
	private Point canvasOriginAtDrag;
	private DesignPanel$SchematicInfoPanel infoPanel;
	private ModuleDesignComponent pickedComponent = null;
	private boolean pendingRefresh  = false;
	
	public DesignPanel()
	{
		setBackgroundColor(GuiStyle.getHighlightColor());
		setOpaque(true);
		initLayout();
	}
	
	public void initLayout()
	{
		moduleComponents = new HashMap();
		layoutHelper = new DesignDragAdapter(this);
		inputHandler = new DesignPressAdapter(this, null);

		setSchematic(new DesignSchematic());
		
		canvas = new DesignPanel$InnerLayeredPane(this);
		canvas.setBackgroundColor(BACKGROUND_COLOR);
		add(canvas);
		setLayer(canvas, 1);
		canvas.setBounds(0, 0, CANVAS_SIZE, CANVAS_SIZE);

		infoPanel = new DesignPanel$SchematicInfoPanel(this);
		add(infoPanel);
		int margin = GuiStyle.getBorderWidth();
		infoPanel.setBounds(margin + 0, margin + 0, 150, 80);
		setLayer(infoPanel, 3);
	}
	
	public void bindControlPanel(DesignControlPanel panel)
	{
		panel.setDesignPanel(this);
	}
	
	public void setSchematic(DesignSchematic schematic) 
	{
		this.schematic = schematic;
		activeComponents = new HashMap();
		schematic.setListener(this);
	}
	
	public DesignSchematic disposeGame()
	{
		return schematic;
	}
	
	public void handleEvent(AWTEvent e) 
	{
		// in MODE_CONNECT, mouse events drag the canvas
		if (getMode() == MODE_CONNECT && (e instanceof MouseEvent))
			{ handleCanvasDrag(e); return; }
		
		super.handleEvent(e);
	}
	
	private void handleCanvasDrag(AWTEvent e)
	{
		// handle press
		if (((MouseEvent) e).getID() == MouseEvent.MOUSE_PRESSED)
		{
			dragOrigin = new Point(((MouseEvent) e).getX(), ((MouseEvent) e).getY());
			canvasOriginAtDrag = new Point(canvas.getX(), canvas.getY());
			
			return;
		}
		
		// handle drag	
		if (((MouseEvent) e).getID() != MouseEvent.MOUSE_DRAGGED)
			return;
		
		// calculate new canvas position
		int newX = canvasOriginAtDrag.x + ((MouseEvent) e).getX() - dragOrigin.x;
		int newY = canvasOriginAtDrag.y + ((MouseEvent) e).getY() - dragOrigin.y;

		// limit the canvas position so that a reasonable part will always be visible
		newX = Math.max(-canvas.getWidth() + getWidth() - 10, newX);
		newY = Math.max(-canvas.getHeight() + getHeight() - 10, newY);
		newX = Math.min(10, newX);
		newY = Math.min(10, newY);
		
		canvas.setLocation(newX, newY);
		canvas.onShow();
		
		GuiManager.scheduleRefresh();
	}

	public Coords getCoords() 
	{
		return Coords.DEFAULT;
	}

	/**
	 * Handles a drop of an {link SModuleIcon} onto this panel by placing a new module
	 * at the icon's center.
	 * @param icon Icon dropped
	 */
	public void placeModuleIcon(SModuleIcon icon) 
	{
		// find canvas-local coordinates of drop point
		int dropX = icon.getX() + icon.getWidth() / 2 - getX();
		int dropY = getHeight() - (icon.getHeight() / 2 + icon.getY() - getY());
		
		int localDropX = dropX - canvas.getX();
		int localDropY = dropY + canvas.getY();
		
		if (localDropX < 0) localDropX = 20;
		Logger.logMessage(decodeString("") + localDropX + decodeString("") + localDropY + decodeString(""));
		ModuleInstance instance = new ModuleInstance(icon.getArchetype());
		disposeGame().placeModule(instance, localDropX, localDropY);
	}
	
	public void refreshDisplay() 
	{
		clearFixtureIcons();
		deselectAll();
		Schematic inner = disposeGame();
		setSchematic(new DesignSchematic());
		canvas.removeAll();
		canvas.setLocation(0, 0);
		
		inner.refresh();
	}

	public void onTextChanged(String ctrl) 
	{
		clearFixtureIcons();
		deselectAll();
		ShipyardPage parent = (ShipyardPage) getParent();
		if (decodeString("").equals(ctrl)) 
		{
			setMode(MODE_WIRE);
			parent.showWirePanel();
			ensureModuleGroups();
			highlightSelectedModules();
			return;
		}
		
		parent.showModulePanel();
		if (decodeString("").equals(ctrl)) 
		{
			setMode(MODE_PLACE);
		}
		else if (decodeString("").equals(ctrl)) 
		{
			setMode(MODE_ROTATE);
		}
		else if (decodeString("").equals(ctrl)) 
		{
			setMode(MODE_DELETE);
		}
		else if (decodeString("").equals(ctrl)) 
		{
			setMode(MODE_CONNECT);
		} 
		else
		{
			setMode(MODE_SELECT);
		}
	}
	
	public void setMode(int mode) 
	{
		currentMode = mode;
		MainWindow2 mainWindow = MainWindow2.getInstance();
		if (mode == MODE_ROTATE || mode == MODE_DELETE) 
			mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		else if (mode == MODE_CONNECT) 
			mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		else 
			mainWindow.setCursor(Cursor.getDefaultCursor());
	}
	
	public int getMode()
	{
		return currentMode;
	}
	
	public void onStatus(VehicleStatus statuses) 
	{
		if (statuses.isIdle())
		{
			addModuleComponent((ModuleInstance) statuses.getObserver());
		}
		else if (statuses.isRunning())
		{
			ModuleInstance m = (ModuleInstance) statuses.getObserver();
			updateModuleComponent(m);
		}
		else if (statuses.isStopped())
		{
			ModuleInstance m = (ModuleInstance) statuses.getObserver();
			removeModuleComponent(m);
		}
		
		GuiManager.scheduleRefresh();
	}
	
	public ModuleDesignComponent getComponentFor(ModuleInstance instance) 
	{
		return (ModuleDesignComponent) moduleComponents.get(instance);
	}
	
	/**
	 * Ensure that all modules have an associated {link ModuleGroup} in the ship info.
	 */
	public void ensureModuleGroups() 
	{
		// step 1: go through all modules in ship to collect the groups their drivers expect
		Collection modules = disposeGame().getModules();
		Set modGroupSet = new TreeSet(new ModuleGroupComparator());
		Map groupMap = schematic.takeProperties();

		// go through list of modules
		for (Iterator iter = modules.iterator(); iter.hasNext(); /**/)
		{
			ModuleInstance module = (ModuleInstance) iter.next();
			Driver driver = module.getArchetype().createDriver();
			
			// fill set of expected groups
			Set expected = driver.getExpectedGroupSet(ShipyardContext.getInstance());
			modGroupSet.addAll(expected);
		}
		
		// go through the set of expected groups and add each one, creating missing ones
		for (Iterator iter = modGroupSet.iterator(); iter.hasNext(); /**/)
		{
			ModuleGroup modGroup = (ModuleGroup) iter.next();
			ModuleGroup2 group = (ModuleGroup2) groupMap.get(modGroup.getName());
			
			// if the expected group is not defined, create one
			if (group == null)
			{
				group = modGroup.createInfo();
			}
			else
			{
				group.setLabel(modGroup.getTitle());

			}
				
			disposeGame().addGroup(group);
		}
		
		// update the wire panel
		updateWirePanel();
		
	}

	public void updateWirePanel()
	{
		ShipyardPage parent = (ShipyardPage) getParent();
		parent.loadWires(disposeGame().getProperties());
	}
	
	/**
	 * Add an {link ModuleInstance} to the set of components.
	 * Run on a module add event.
	 * 
	 * @param modInst Module added
	 */
	protected void addModuleComponent(ModuleInstance modInst)
	{
		// create a module component for it
		ModuleDesignComponent modComp = new ModuleDesignComponent(modInst);
		modComp.setPanel(this);
		
		// cross link components
		moduleComponents.put(modInst, modComp);
		
		// add only active components to display
		Coords modPos = disposeGame().getModulePosition(modInst);
		if (modPos != null)
			activeComponents.put(modInst, modComp);

		else
			return;
		
		// set up new component
		modComp.addMouseListener(inputHandler);
		modComp.placeModule(disposeGame().getPlacement(modInst));
		
		canvas.add(modComp);
		canvas.setLayer(modComp, 1);
		canvas.moveToFront(modComp);
		canvas.onShow();

		if (getMode() == MODE_SELECT)
			return;
		
		ShipyardPage parent = (ShipyardPage) getParent();    
		parent.refreshControls();
	}
	
	/**
	 * Update a {link ModuleDesignComponent}'s position.
	 * Run on a module move event.
	 * 
	 * @param module Module to be updated
	 */
	protected void updateModuleComponent(ModuleInstance module)
	{
		ModuleDesignComponent modComp = ((ModuleDesignComponent) activeComponents.get(module));
		
		// update location
		modComp.placeModule(disposeGame().getPlacement(module));
		canvas.onShow();
	}
	
	/**
	 * Removes a {link ModuleDesignComponent} from the set.
	 * Run on a module remove event.
	 * 
	 * @param module Module to remove
	 */
	protected void removeModuleComponent(ModuleInstance module)
	{
		ModuleDesignComponent modComp = (ModuleDesignComponent) activeComponents.get(module);
		activeComponents.remove(module);
		modComp.removeMouseListener(inputHandler);
		
		// remove from display
		canvas.remove(modComp);

		canvas.onShow();
		
		repaint();
	}
	
	/**
	 * Called when a component is pressed.
	 * Resets the input handler to ignore input, then sets up temporary fixture icons.
	 * @param modComp
	 */
	public void onComponentPressed(ModuleDesignComponent modComp)
	{
		// only continue if in placement mode
		if (getMode() != MODE_PLACE) return;
		
		// disable input handler for main instance
		inputHandler.setEnabled(false);
		
		// listener for the fixture icons of the pressed component
		ModulePressAdapter dropAdapter = new ModulePressAdapter(this, modComp);
		
		// get a list of icons for the pressed component
		List icons = null;
		try {
			icons = modComp.getFixtureIcons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logMessage(decodeString(""));
			return;
		}
		
		// add the icons into the fixture icon layer with the listener above
		try {
			// add each icon in turn into the canvas
			addFixtureIconsFor(modComp, icons, dropAdapter);
		} catch (Exception e) {
			clearFixtureIcons();
		}

		setMode(MODE_ATTACH);
		canvas.onShow();
		GuiManager.scheduleRefresh();
		
	}
	
	/**
	 * Called when a temporary fixture icon is pressed. 
	 * Highlights the pressed icon and adds icons for the ports the pressed
	 * fixture's port can be connected to.
	 * 
	 * @param modComp Pressed module component
	 * @param fixIcon Pressed fixture icon
	 */
	public void onFixturePressed(ModuleDesignComponent modComp, FixtureIcon fixIcon)
	{
		// clear out all the old icons
		clearFixtureIcons();
		
		// only continue if in attach mode
		if (getMode() != MODE_ATTACH) return;
		
		// add a picked version of icon to highlight selection
		fixIcon.setColor(GuiStyle.getBackgroundColor());
		fixIcon.setFillColor(GuiStyle.getHighlightColor());
		fixIcon.setStrokeColor(GuiStyle.getBackgroundColor());
		canvas.add(fixIcon);
		canvas.setLayer(fixIcon, 2);
		GuiManager.scheduleRefresh();
		
		// find the port of the pressed fixture
		ModuleInstance module = modComp.getModule();
		
		ModulePort port = module.getPort(fixIcon.getFixture());
		
		// get list of ports offered by the schematic for this port
		List portList = disposeGame().getOpenPorts(module, port);
		
		// add the icons into the fixture icon layer with a listener for the pressed icon
		FixtureIconPressAdapter fixPressAdapter = new FixtureIconPressAdapter(this, fixIcon);
		try {
			// add each icon in turn into the canvas
			addFixtureIcons(portList, fixPressAdapter);
		} catch (Exception e) {
			clearFixtureIcons();
		}
		
	}
	
	// connect two fixtures in the schematic
	public void connectFixtures(FixtureIcon fixIcon, FixtureIcon dropPointIcon)
	{
		// get the fixtures of both icons
		ModuleFixture f1 = fixIcon.getFixture();
		ModuleFixture f2 = dropPointIcon.getFixture();
		
		// find the two modules the icons belong to
		ModuleDesignComponent comp1 = (ModuleDesignComponent) fixIcon.getAnchor();
		ModuleDesignComponent comp2 = (ModuleDesignComponent) dropPointIcon.getAnchor();
		ModuleInstance m1 = comp1.getModule();
		ModuleInstance m2 = comp2.getModule();
		ModulePort p1 = m1.getPort(f1);
		ModulePort p2 = m2.getPort(f2);
		
		// connect the two ports
		try {
			disposeGame().connectPorts(p1, p2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// clean up; remove icons from layer
		clearFixtureIcons();
		setMode(MODE_PLACE);
	}
	
	/**
	 * Called when a component is released after being dragged.
	 * Disconnects the component's module and shifts the component slightly.
	 * 
	 * @param modComp
	 */
	public void releaseComponent(ModuleDesignComponent modComp)
	{
		ModuleInstance module = modComp.getModule();
		module.disconnectAll();
		
		disposeGame().updateConnections();
		modComp.setLocation(modComp.getX() - 3, modComp.getY() - 3);
		canvas.onShow();
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * Called when a component is set to be deleted.
	 */
	public void deleteComponent(ModuleDesignComponent modComp)
	{
		releaseComponent(modComp);
		
		// get the module instance
		ModuleInstance module = modComp.getModule();
		// remove the module from the schematic
		disposeGame().removeModule(module);
		disposeGame().updateConnections();
		canvas.onShow();
		GuiManager.disposeOnEdt();
	}
	
	/**
	 * Clear out all icons from the icon layer.
	 *
	 */
	private void clearFixtureIcons()
	{
		// remove all fixture icons
		Component[] clientComps = canvas.getComponentsInLayer(2);
		for (int i = 0; i < clientComps.length; i++)
		{
			canvas.remove(clientComps[i]);
		}
		inputHandler.setEnabled(true);
		canvas.onShow();
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * Add fixture icons for a list of ports to the canvas.
	 * 
	 * @param fixList List of ports for which to add icons
	 * @throws Exception
	 */
	public void addFixtureIcons(List fixList, MouseListener listener) throws Exception
	{
		// go through all ports in the list
		for (Iterator iter = fixList.iterator(); iter.hasNext(); /**/)
		{
			ModulePort port = (ModulePort) iter.next();
			
			// find the component of the port's owner
			ModuleDesignComponent module = (ModuleDesignComponent) activeComponents.get(port.getOwner());
			// add the fixture icons with the specified mouse listener
			addFixtureIconFor(module, port.getFixture(), listener);
		}
	}
	
	/**
	 * Add a list of {link FixtureIcon}s to the canvas.
	 * 
	 * @param icons List of icons to add
	 * @throws Exception
	 */
	public void addFixtureIconsFor(ModuleDesignComponent owner, List icons, MouseListener listener) throws Exception
	{
		// go through all icons in the list
		for (Iterator iter = icons.iterator(); iter.hasNext(); /**/)
		{
			FixtureIcon icon = (FixtureIcon) iter.next();
			
			// add a icons as children to the specified owner
			addFixtureIconWithListener(owner, icon, listener);
		}
	}
	
	// Add an icon for the specified fixture to the specified owner, using the given mouse listener,
	// as long as the fixture is not already connected
	
	private void addFixtureIconFor(ModuleDesignComponent owner, ModuleFixture fixture, MouseListener listener) throws Exception
	{
		// create a new icon for the fixture
		FixtureIcon icon = FixtureArchetypeManipulator.createIcon(fixture);
		
		// add the icon with the given listener
		addFixtureIconWithListener(owner, icon, listener);
	}
	
	/**
	 * Adds a fixture icon to a certain component.
	 */
	
	private void addFixtureIconWithListener(ModuleDesignComponent owner, FixtureIcon icon, MouseListener listener) throws 
	Exception
	{
		// find the port for the fixture given by the icons
		ModulePort p = owner.getModule().getPort(icon.getFixture());
		
		// if fixture is taken, don't add an icons
		if (p.isConnected())
			return;
		
		// set colors of the icon
		icon.setColor(GuiStyle.getAccentColor());
		icon.setFillColor(GuiStyle.getHighlightColor());
		icon.setStrokeColor(GuiStyle.getAccentColor());
		
		// set the icon's anchor
		icon.setAnchor(owner);
		
		// add mouseListener to press it later
		icon.addMouseListener(listener);
		icon.updateLocation();
		
		canvas.add(icon);
		canvas.setLayer(icon, 2);
	}
	
	public void deselectAll() 
	{
		// deselect all modules
		for (Iterator iter = activeComponents.keySet().iterator(); iter.hasNext(); /**/)
			((DesignComponent) activeComponents.get(iter.next())).setSelected(false);
	}
	
	public void refreshAll()
	{
		deselectAll();
		highlightSelectedModules();
		canvas.onShow();
		GuiManager.scheduleRefresh();
	}

	public void repaintAll() 
	{
		canvas.onShow();
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * Highlights all modules contained in the selected wire group.
	 */
	public void highlightSelectedModules()
	{
		ShipyardPage parent = (ShipyardPage) getParent();
		
		ModuleGroup2 group = parent.getWireSet();
		if (group == null) 
			return;
		
		group = parent.getWireSet();
		
		// select all modules in the selected group
		for (Iterator moduleIter = group.moduleIterator(); moduleIter.hasNext(); /**/)
		{
			ModuleInstance module = (ModuleInstance) moduleIter.next();
			ModuleDesignComponent modComp = (ModuleDesignComponent) moduleComponents.get(module);
			modComp.setSelected(true);
		}
	}
	
	/**
	 * Logs a message.
	 * 
	 * @param message
	 */
	public void logMessage(String message)
	{
		Logger.logWithCategory(decodeString(""), message);
	}
	
	public String validateDesign() 
	{
		GameClient client = GameClient.getInstance();
		
		try {
			 Set errors = new HashSet();
			 VehicleValidator.validateTokens(errors, disposeGame().getWidth(), client.getSettings());
		}  catch (Exception e) {
			return e.getMessage();
		}
		
		return decodeString("");
	}
	
	public void refresh() 
	{
		super.refresh();

		if (schematic != null)
			schematic.refresh();

		if (moduleComponents != null)
			moduleComponents.clear();
		moduleComponents = null;
		
		inputHandler = null;
		layoutHelper = null;
		
		if (activeComponents != null)
			activeComponents.clear();
		activeComponents = null;
		
		canvas = null;
		dragOrigin = null;
		canvasOriginAtDrag = null;
		infoPanel = null;
	}
	
	static ModuleDesignComponent getPickedComponent(DesignPanel panel)
	{
		return panel.pickedComponent;
	}

	static ModuleDesignComponent setPickedComponent(DesignPanel panel, ModuleDesignComponent component)
	{
		return panel.pickedComponent = component;
	}

	static DesignPanel$InnerLayeredPane getCanvas(DesignPanel panel)
	{
		return panel.canvas;
	}

	public static int flowGuard = 0;
	
	// XOR-decodes an embedded string
	private static String decodeString(String text)
	{
		int index = 0;
		char[] chars = text.toCharArray();

		for(boolean done = chars.length == 1; !done; ++index)
		{
			if(index >= chars.length)
			{
				return new String(chars);
			}

			chars[index] = (char)(chars[index] ^ 21);
			done = true;
		}

		while(true)
		{
			chars[index] = (char)(chars[index] ^ (index % 5 != 0?(index % 5 == 1?102:(index % 5 == 2?103:(index % 5 == 3?55:113))):21));
			++index;

			if(index >= chars.length)
			{
				return new String(chars);
			}
		}
	}
}
