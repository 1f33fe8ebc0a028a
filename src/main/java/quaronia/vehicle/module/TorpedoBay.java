/*
 * Cannon whose projectiles are MicroVehicles steered by a plugin. createProjectile builds the
 * craft through Cannon and asks the TorpedoBayArchetype for a new plugin. The plugin gets a
 * ModuleStatus holding the firing entity's target id when its computer has a target and guard is
 * 0, or an empty ModuleStatus otherwise, and is then attached to the craft's computer.
 */
package quaronia.vehicle.module;

import quaronia.entity.Entity;
import quaronia.entity.MicroVehicle;
import quaronia.plugin.ClassPluginFactory;
import quaronia.plugin.Plugin;
import quaronia.plugin.PluginFactory;

public class TorpedoBay extends Cannon {

	/**
	 * One factory shared by every TorpedoBay, created when the class initialises.
	 */
	private static final PluginFactory defaultPluginFactory = new ClassPluginFactory(decodeKey(""));
	private PluginFactory pluginFactory;

    public static final String PLACEHOLDER_A           = "";
    public static final String PLACEHOLDER_B           = "";

	public TorpedoBay() {
		super();
		setPluginFactory(defaultPluginFactory);
	}

	public void onInit() throws Exception {
		super.onInit();
	}

	private void setPluginFactory(final PluginFactory factory) {
		// A null factory leaves the current one in place.
		if(factory!=null) this.pluginFactory = factory;
	}

	public Entity createProjectile() throws Exception {
		// Requires the inherited projectile to be a MicroVehicle; otherwise ClassCastException.
		final MicroVehicle craft = (MicroVehicle)super.createProjectile();
		// Each call creates a new plugin, so two torpedoes never share one.
		final Plugin pi = ((TorpedoBayArchetype)super.getArchetype()).createPlugin2();
		ModuleStatus mod_status = null;

		// Asks the firing entity's computer for a target, not the new craft's.
		if(getEntity().getComputer().hasTarget()) {

			// reuse the entity's plugin info when it has one
			mod_status=new ModuleStatus(getEntity().getComputer().getTargetId());
			if(ModuleArchetype.guard == 0) {
				pi.setPluginInfo(mod_status);
				craft.getComputer().attachPlugin(pi);
				return (craft);
			}
		}

		// Untargeted case: the no-argument ModuleStatus goes to the plugin before it is attached.
		mod_status=new ModuleStatus();
		pi.setPluginInfo(mod_status);
		craft.getComputer().attachPlugin(pi);
		return (craft);
	}

    private static String decodeKey(String key) {
    	char[] keyCharArray = key.toCharArray();
    	int len = keyCharArray.length;
    	int i = 0;
    	// XOR every character with a five-value key cycle
    	while (i < len) {
    		int keyIdx = i % 5;
    		int decodeKey = 0;
    		
    		switch(keyIdx) {
    			case 0: {
    				decodeKey = 67;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 98;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 95;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 84;
    				break;
    			}
    			
    			default: {
    				decodeKey = 36;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
