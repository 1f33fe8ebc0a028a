/*
 * Builds the shipyard screen: a menu bar across the top, a control panel below it on the left, a
 * module selection panel under that, a wire panel sharing the module panel's bounds, and a design
 * panel filling the rest. The constructor's call order matters because later panels take their
 * positions from earlier ones. Saving goes through checkAndSave, which may show a warning popup
 * whose callback stores a settings flag and runs checkAndSave again without force. The static
 * suppressDepth counter, raised in dropOn when ResourceBase.active is set, switches several
 * methods onto alternate branches.
 */
package quaronia.gui.page.shipyard;

import quaronia.client.SettingsStore;
import quaronia.client.GameClient;
import quaronia.data.DataPaths;
import quaronia.gui.DisplayManager;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.page.Page;
import quaronia.gui.shipyard.DesignControlPanel;
import quaronia.gui.shipyard.DesignPanel;
import quaronia.gui.shipyard.SMenu;
import quaronia.gui.shipyard.SModuleIcon;
import quaronia.gui.shipyard.SWirePanel;
import quaronia.gui.shipyard.config.ShipyardConfig;
import quaronia.gui.shipyard.config.ItemGroupRoot;
import quaronia.gui.widget.ComponentUtils;
import quaronia.gui.widget.WLoadSchema;
import quaronia.gui.widget.WSaveSchema;
import quaronia.gui.widget.WWarningPopup;
import quaronia.gui.widget.DragListener;
import quaronia.tool.xml.XmlUtils;
import quaronia.util.WrappedException;
import quaronia.util.log.Logger;
import quaronia.vehicle.DesignSchematic;
import quaronia.vehicle.ModuleGroup2;
import quaronia.vehicle.SchematicBuilder;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.StringBufferInputStream;
import java.util.Map;

import javax.swing.JComponent;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceWriter;

public class ShipyardPage extends Page implements DragListener {
    /**
     * Set by the constructor, so getInstance returns the most recently constructed page, or null
     * before one exists.
     */
    private static ShipyardPage instance;

	public static final String DEFAULT_TEXT = "";

	public static final String BLANK_TEXT = "";


    private ItemGroupRoot shipyardConfig;

    private DesignPanel designPanel;

    private ModuleSelectPanel modulePanel;
    
    private SWirePanel wirePanel;

    private DesignControlPanel controlPanel;

    private SMenu menu;

    private JComponent overlay;

    public final String placeholder = decodeString("");

    /**
     * Only the design panel's x offset reads this; the control and module panels are given the
     * same width as a literal 250.
     */
    public final int panelWidth = 250;
    
    /**
     * Layer given to a dropped component in dropOn.
     */
    public final int overlayLayer = 4000;
    
    public final int menuHeight = 30;
    

    public ShipyardPage() {
        instance = this;

        // The menu comes first because the control panel is placed under its height. The config is
        // loaded before the module panel, which reads it. The wire panel comes last because it
        // copies the module panel's bounds.
        initMenu();
        initControlPanel();

        loadConfig();

        initModulePanel();
        initDesignPanel();
        initWirePanel();
    }

    public static ShipyardPage getInstance() {
        return instance;
    }


    private void initMenu() {
        menu = new SMenu();
        add(menu);
        
		DisplayManager display = DisplayManager.getInstance() ;
        menu.setBounds(0, 0, display.getScreenWidth(), menuHeight);
    }

    private void initModulePanel() {
    	modulePanel = new ModuleSelectPanel(shipyardConfig);
        add(modulePanel);
        
        int border = GuiStyle.getBorderWidth();
    	DisplayManager display = DisplayManager.getInstance() ;

        // Example: with border 2 and a menu 30 high, the control panel sits at y 32 with height
        // 80, so top is 32 + 80 + 2 = 114 and height is screen height minus 114.
        int top = controlPanel.getY() + controlPanel.getHeight() + border;
		int height = display.getScreenHeight() - top;
        modulePanel.setBounds(0, top, 250, height);

    	// If loadConfig failed, shipyardConfig is null and this call throws, as it does on an
    	// empty item list; the exception is printed and no group is shown.
    	try {
			modulePanel.showGroup((ShipyardConfig) shipyardConfig.getItems().get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void loadConfig() {
        try {
        	// The file is parsed and turned back into a string, which is then read through a
        	// stream; on any failure shipyardConfig stays null.
        	String xml = XmlUtils.documentToString(XmlUtils.parseEncodedFile(new File(DataPaths.getDataDir(), decodeString(""))));
            shipyardConfig = ItemGroupRoot.readFromStream(new StringBufferInputStream(xml));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void initControlPanel() {
        int border = GuiStyle.getBorderWidth();
    	
        controlPanel = new DesignControlPanel();

        controlPanel.setBounds(0, border + menu.getHeight(), 250, 80);
        add(controlPanel);
    }


    private void initDesignPanel() {
        designPanel = new DesignPanel();

        add(designPanel);
        
    	DisplayManager display = DisplayManager.getInstance() ;
        int border = GuiStyle.getBorderWidth();
		// Example: border 2 gives panelX 252 and top 32, so width is screen width minus 254 and
		// height is screen height minus 34.
		int panelX = border + this.panelWidth;
        int top = border + menu.getHeight();
		int width = display.getScreenWidth() - (panelX + border);
		int height = display.getScreenHeight() - (top + border);
		designPanel.setBounds(panelX, border + menu.getHeight(), width, height);
        // Binding passes the control panel to the design panel.
        designPanel.bindControlPanel(controlPanel);
    }

    private void initWirePanel() {
        GuiStyle.getBorderWidth();
    	
        wirePanel = new SWirePanel();

		// Sharing the module panel's bounds lets showModulePanel and showWirePanel swap the two in
		// the same spot; the wire panel starts hidden.
		wirePanel.setBounds(
				modulePanel.getX(), modulePanel.getY(),
				modulePanel.getWidth(), modulePanel.getHeight()
		);

		add(wirePanel);
        wirePanel.setVisible(false);
    }

	public void clearDesign() {
		designPanel.refreshDisplay();
	}

	public void refreshControls() {
		controlPanel.clearSelection();
	}

	/**
	 * Writes the current schematic to a file in the save directory; onPostLayout reads that same
	 * file back. Failures are only printed.
	 */
	public void onPreLayout() {
		try {
			File path = new File(DataPaths.getSaveDir(), decodeString(""));
            SchematicBuilder builder = new SchematicBuilder();
			ResourceWriter.save(designPanel.disposeGame(), builder, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onPostLayout() {
		try {
			DesignSchematic schematic = new DesignSchematic();
			// A fresh schematic is installed first and then filled by the builder from the saved
			// file. If loading throws, resetDesign brings the module panel back.
			loadSchematic(schematic);
            SchematicBuilder builder = new SchematicBuilder();
			builder.load(new File(DataPaths.getSaveDir(), decodeString("")), schematic);
			
			schematic.update();
		} catch (Exception e) {
			e.printStackTrace();
			resetDesign();
		}
	}

	
	/*
	 * Design
	 */
	public void loadSchematic(DesignSchematic scheme) {
		// Resetting first makes the module panel visible again before the new schematic is set.
		resetDesign();
		designPanel.setSchematic(scheme);
		GuiManager.scheduleRefresh();
	}

	public void resetDesign() {
		showModulePanel();
		designPanel.refreshDisplay();
		GuiManager.scheduleRefresh();
	}
	
	
	/*
	 * Events
	 */
    public void showLoadDialog() {
    	GameClient.getInstance().showPopup(new WLoadSchema());
	}

	public void save() {
		checkAndSave(true);
	}

	/**
	 * Starts at zero and, in this class, only dropOn raises it. While non-zero it flips branches
	 * in checkAndSave, clearDrag, dragStart, isInDesignArea and the popup callback.
	 */
	public static int suppressDepth = 0;




	/**
	 * Runs two checks in turn, completeness and then validity, each gated by a settings property
	 * compared with a string. At depth 0 a check applies only when its property matches and force
	 * is true. At non-zero depth it applies when the property does not match. A check that applies
	 * shows a warning and returns. Otherwise the save popup opens. Exceptions are caught only
	 * around the first check; they are logged and the second check still runs.
	 */
	private void checkAndSave(boolean force) {
		int depth = suppressDepth;
		SettingsStore settings = SettingsStore.getInstance();
		boolean locked = decodeString("").equals(settings.getPropertyOr(decodeString(""), decodeString("")));

		try {
			boolean incomplete;
			if (depth == 0) {
				incomplete = locked && force && !designPanel.disposeGame().isComplete();
			} else {
				incomplete = !locked;
			}

			if (incomplete) {
				// The schematic is updated and a refresh scheduled before the warning appears.
				DesignSchematic scheme = designPanel.disposeGame();
				scheme.update();
				GuiManager.scheduleRefresh();
				showWarningPopup(decodeString(""), decodeString(""), decodeString(""));
				return;
			}
		} catch (Exception exception) {
			Logger.logThrowable(exception);
		}

		boolean deadLock = decodeString("").equals(settings.getPropertyOr(decodeString(""), decodeString("")));

		boolean invalid;
		if (depth == 0) {
			invalid = deadLock && force && !designPanel.disposeGame().isValid();
		} else {
			invalid = !deadLock;
		}

		if (invalid) {
			showWarningPopup(decodeString(""), decodeString(""), decodeString(""));
			return;
		}

		GameClient.getInstance().showPopup(new WSaveSchema(designPanel.disposeGame()));
	}

	/**
	 * Package-level access lets the popup callback run the private checkAndSave.
	 */
	static void checkAndSaveFor(ShipyardPage page, boolean force) {
		page.checkAndSave(force);
	}



	private void showWarningPopup(String dialog, String name, String setting) {
    	WrappedException exception = new WrappedException(dialog, name);
		ShipyardPopupCallback callback = new ShipyardPopupCallback(this);
		// The popup needs the callback in its constructor, so the callback's popup and key are
		// filled in afterwards, before the popup is shown.
		WWarningPopup popup = new WWarningPopup(exception, callback, decodeString(""));
		callback.popup = popup;
		callback.settingKey = setting;
		GameClient.getInstance().showPopup(popup);
	}

	public void openMenu() {
    	GameClient.getInstance().showPage(decodeString(""));
	}

	
	public void showModulePanel() {
		wirePanel.setVisible(false);
		modulePanel.setVisible(true);
	}

	
	public void showWirePanel() {
		modulePanel.setVisible(false);
		wirePanel.setVisible(true);
	}

	public void loadWires(Map wires) {
		wirePanel.loadVehicles(wires);
	}

	public ModuleGroup2 getWireSet() {
		return wirePanel.getSelectedVehicle();
	}
	
	
	public void undoEdit() {
		designPanel.refreshAll();		
	}

	public void redoEdit() {
		designPanel.repaintAll();
	}
	
	
	/*
	 * Drag Management
	 */
	public void clearDrag() {
		// At depth 0 this returns early when nothing is overlaid, otherwise it removes the
		// overlay. At non-zero depth removal is skipped and only the reference is cleared.
		if (suppressDepth == 0) {
			if (overlay == null) {
				return;
			}
			remove(overlay);
		}
		overlay = null;
		GuiManager.scheduleRefresh();
	}

	public void dropOn(JComponent dropped, JComponent target, Point d) {
		int depth = suppressDepth;
		isEdtThread();

		// The dropped component goes to the target's origin in root coordinates; the offset d is
		// passed on to dragOver, not applied here.
		Point location = ComponentUtils.toRootPoint(target, 0, 0);
		dropped.setLocation((int)location.getX(), (int)location.getY());

		add(dropped);

		setLayer(dropped, overlayLayer);
		dropped.grabFocus();
		this.overlay = dropped;

		super.dragOver(dropped, d);
		GuiManager.scheduleRefresh();

		if (ResourceBase.active) {
			suppressDepth = depth + 1;
		}
	}

	public void dragStart(JComponent source) {
		int depth = suppressDepth;
		isEdtThread();

		// At depth 0 the source is removed from the page, and the overlay reference is cleared if
		// it pointed at it.
		if (depth == 0) {
			if (overlay == source) {
				overlay = null;
			}
			remove(source);
		}

		if (isInDesignArea(source)) {
			// A source that is not an SModuleIcon makes this cast throw ClassCastException.
			designPanel.placeModuleIcon((SModuleIcon) source);
		}

		GuiManager.scheduleRefresh();
	}

	private boolean isInDesignArea(Component panel) {
		int depth = suppressDepth;
		int right = panel.getX() + panel.getWidth();

		if (depth != 0) {
			// At non-zero depth the result depends only on whether the right edge is odd.
			return (right & 1) != 0;
		}

		// Example: design panel at x 252 and an icon at x 200 with width 60 gives a right edge of
		// 260 > 252. The bottom edge must also pass the design panel's top.
		if (right > designPanel.getX()) {
			if (panel.getY() + panel.getHeight() > designPanel.getY()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * <h3>For internal use only.</h3>
	 * 
	 * <p>Decodes static obfuscated {@code String} constants.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decodeString(String encoded) {
		// Each char is XORed with one of five constants chosen by its index mod 5, so the length
		// is kept and applying the method twice returns the input.
		char string[] = encoded.toCharArray();
		for (int i = 0, length = string.length; i < length; ++i) {
			switch (i % 5) {
			case 0:
				string[i] = (char) (string[i] ^ 8);
				break;
			case 1:
				string[i] = (char) (string[i] ^ 127);
				break;
			case 2:
				string[i] = (char) (string[i] ^ 3);
				break;
			case 3:
				string[i] = (char) (string[i] ^ 52);
				break;
			default:
				string[i] = (char) (string[i] ^ 5);
				break;
			}
		}
		return new String(string);
	}
}
