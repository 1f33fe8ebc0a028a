package quaronia.display.controlpanel;

import quaronia.client.session.SessionContext;
import quaronia.client.vehicle.VehicleModel;
import quaronia.display.ControlPanel;
import quaronia.display.DisplayPage;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.ActionListener2;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WList;
import quaronia.util.log.Logger;
import quaronia.util.statecom.StateDirection;
import quaronia.vehicle.VehicleConstants;
import quaronia.vehicle.VehicleTypeId;
import quaronia.vehicle.VehicleProperties;
import quaronia.vehicle.module.ModuleArchetype;
import quaronia.vehicle.module.WModuleProperties;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import renlavia.util.event.Event;
import renlavia.util.event.Listener;
import obrolia.resource.ResourceManager;

import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Control panel for viewing the components of your vehicle and setting
 * various available properties for some of them.
 */
public class Engineering extends ControlPanel implements ActionListener2, Listener, VehicleConstants {
    public final Runnable refreshTask = new EngineeringRunnable(this);

    /**
     * A list of available vehicle modules.
     */
    private WList moduleList;
    
    /**
     * False when the module list must be rebuilt on the next paint; set to
     * true once the list has been built.
     */
    private boolean moduleListBuilt;
    
    /**
     * True once the module states have been checked against the vehicle;
     * cleared so that they are checked again on the next paint.
     */
    private boolean modulesLoaded;
    
    private WLabel nameLabel;
    private WLabel valueLabel;
    private WLabel unitLabel;
    
    private Map propertiesByKey;

    /**
     * Sole constructor.
     */
    public Engineering() {
    	super(decrypt(""));
		initLabels();
		initList();
    	
		setInteractive(true);
		setBufferingEnabled(true);
		
		//This panel will want to monitor events regarding vehicles.
		getSession().addListener(this);
		assert Logger.logMessage(decrypt(""));
    }

    /**
     * Refreshes the title and schedules a rebuild of the module list.
     */
    public void refreshTitle() {
    	super.refreshTitle();
        onActivate();
    }

    /**
     * Checks whether there is a current connection to a game server or not.
     */
    public boolean isConnected() {
        return GlobalRegistry.getInstance().contains(decrypt(""));
    }

    /**
     * Retrieves a vehicle model of your current vehicle, or null if it
     * cannot be found.
     */
    public VehicleModel getVehicleModel() {
        try {
        	return (VehicleModel)GlobalRegistry.getInstance().get(decrypt(""));
        } catch(StoreException e) {
            Logger.logMessage(decrypt(""));
            Logger.logThrowable(e);
            return null;
        }
    }

    /**
     * Retrieves the current session context, or null if it cannot be found.
     */
    public SessionContext getSession() {
        try {
        	return (SessionContext)GlobalRegistry.getInstance().get(decrypt(""));
        } catch(StoreException e) {
            Logger.logMessage(decrypt(""));
            Logger.logThrowable(e);
            return null;
        }
    }

    /**
     * Initializes the labels
     */
    public void initLabels() {
    	nameLabel = new WLabel(decrypt(""));
    	valueLabel = new WLabel(decrypt(""));
    	unitLabel = new WLabel(decrypt(""));
    	
    	styleLabel(nameLabel);
    	styleLabel(valueLabel);
    	styleLabel(unitLabel);
    	
    	int x = GuiStyle.getMarginSize();
    	int y = getTitle().getY() + getTitle().getHeight() + x;
    	
    	valueLabel.applyAlignment(decrypt(""));
    	unitLabel.applyAlignment(decrypt(""));
    	
    	nameLabel.fitToFont();
    	valueLabel.fitToFont();
    	unitLabel.fitToFont();
    }

    /**
     * Applies a common style to each of the 3 labels and adds it to the panel.
     */
    private void styleLabel(WLabel label) {
    	label.setFont(GuiStyle.getSmallFont());
    	label.setForeground(GuiStyle.getAccentColor());
    	add(label);
    }

    /**
     * Sets up the list of modules.
     */
    public void initList() {
    	propertiesByKey = new HashMap();
    	moduleList = new WList();
    	moduleList.setTarget(this);
        add(moduleList);
    }

    /**
     * Resizes this panel to the given size, keeping its position.
     */
    protected void onResize(int newWidth, int newHeight) {
        setBounds(getX(), getY(), newWidth, newHeight);
    }

    /**
     * Resizes and repositions all of the sub components of the panel.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        
        //Position and scale the 3 labels at the top of the window.
        int margin = GuiStyle.getMarginSize();
        int y1 = getTitle().getY() + getTitle().getHeight() + margin;
        int x1 = margin;
        int w1 = 50;
        nameLabel.setBounds(x1, y1, w1, 0);
        x1 += 65;
        valueLabel.setBounds(x1, y1, 65, 0);
        x1 += 55;
        unitLabel.setBounds(x1, y1, 45, 0);
        
        nameLabel.fitToFont();
        valueLabel.fitToFont();
        unitLabel.fitToFont();
        
        //The list this panel works with extends to fill most of the window.
        h = h - (nameLabel.getY() + nameLabel.getHeight() + (2*margin));
        y1 = nameLabel.getY() + nameLabel.getHeight() + margin;
        moduleList.setBounds(1, y1, w - 1, h);
    }

    /**
     * Called when the module list scrolls; clears the dirty flag of this
     * panel.
     */
    public void onAction() {
    	setBufferReady(false);
    	assert Logger.logMessage(decrypt(""));
    }

    /**
     * Responds to events from the session.
     */
    public void onEvent(Event event) {
        if(decrypt("").equals(event.getName())) {
        	//Rebuild the module list on the next paint.
        	moduleListBuilt = false;
        	assert Logger.logMessage(decrypt(""));
        	return;
        }
        if(decrypt("").equals(event.getName())) {
        	//Check the module states again on the next paint.
        	modulesLoaded = false;
        }
    }

    /**
     * Double check the states of the modules on the object list against
     * what is there in truth, via the state manager.
     */
    public synchronized void refreshModules() {
    	if(propertiesByKey.isEmpty()) {
    		return;
    	}
		Iterator iterator = propertiesByKey.keySet().iterator();
		StateDirection manager = getVehicleModel().getProperties().getStateManager();
    	boolean changed = true;
		while(iterator.hasNext()) {
			WModuleProperties modifier = ((WModuleProperties)propertiesByKey.get(iterator.next()));
			if(!modifier.checkState(manager)) {
				changed = false;
			}
		}
		if(!changed) {
			//A module's state differs from the vehicle's state: clear the
			//dirty flag and the selection.
			setBufferReady(false);
			moduleList.setSelectedItem(null);
		}
    	assert Logger.logMessage(decrypt(""));
    	modulesLoaded = true;
    }

    /**
     * Schedules a rebuild of the module list on the display page.
     */
    public void onActivate() {
    	DisplayPage.getInstance().runLater(refreshTask);
    }

    /**
     * Rebuilds the list of modules based on your vehicle. The properties of
     * modules whose archetype is unchanged are reused; others are created
     * anew.
     */
    private synchronized void rebuildModules() {
    	assert Logger.logMessage(decrypt(""));
    	moduleList.resetScroll();
    	SortedSet componentsList = new TreeSet();
    	if(!isConnected()) {
    		assert Logger.logMessage(decrypt(""));
    		return;
    	}
    	VehicleProperties vehicle = getVehicleModel().getProperties();
    	Map reservedComponents = new HashMap();
    	reservedComponents.putAll(propertiesByKey);
    	propertiesByKey.clear();
    	Iterator iterator = vehicle.createStateIterator();
    	while(iterator.hasNext()) {
    		try {
	    		VehicleTypeId id = (VehicleTypeId)iterator.next();
	    		ModuleArchetype component = (ModuleArchetype)ResourceManager.getResource(id.getName());
	    		Short key = new Short(id.getId());
	    		WModuleProperties element = (WModuleProperties)reservedComponents.get(key);
	    		if(element == null || !component.equals(element.getArchetype())) {
	    			element = component.createProperties(id.getId());
	    			element.setBounds(0, 0, 1, 12);
	    		} else {
	    			element.disable();
	    		}
	    		propertiesByKey.put(key, element);
	    		componentsList.add(element);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
    	reservedComponents.clear();
    	reservedComponents = null;
    	
    	iterator = componentsList.iterator();
    	while(iterator.hasNext()) {
    		moduleList.addItem((WModuleProperties)iterator.next());
    	}
    	componentsList = null;
    	//The list is built; check the module states on the next paint.
        moduleListBuilt = true;
        setBufferReady(false);
        moduleList.setSelectedItem(null);
        modulesLoaded = false;
    }

    /**
     * paint() must rebuild the module list if it has not already been built.
     */
    public void paint(Graphics g) {
    	//Make sure the modules were made before painting.
    	if(!(moduleListBuilt || false)) {
    		onActivate();
    	}
    	if(!(modulesLoaded || false)) {
    		//Check the module states against the vehicle.
    		refreshModules();
    	}
        super.paint(g);
    }

    /**
     * Does nothing for this panel.
     */
    public void onDetach() { }

    /**
     * Rebuilds the module list of the given panel; used by the refresh task.
     */
    static void runRebuild(Engineering engineering) {
        engineering.rebuildModules();
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating five-value key.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 123; break;
                case 1: key = 100; break;
                case 2: key = 30; break;
                case 3: key = 119; break;
                default: key = 26; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
