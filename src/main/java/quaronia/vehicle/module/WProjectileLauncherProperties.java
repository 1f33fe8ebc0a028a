/*
 * Extends the module row with a launcher state: checkState caches the short under the
 * ProjectileLauncher key, refreshing when it changes, before the base row handles its own key and
 * reports dirtiness. paintCells sets the icon description and highlight first, so the base paint
 * can still overwrite them with the alert look when the cached value is zero or below.
 */
package quaronia.vehicle.module;

import quaronia.gui.GuiStyle;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;

import java.awt.Graphics;

public class WProjectileLauncherProperties extends WModuleProperties {
	
	private short launcherState = 0;
	
	public WProjectileLauncherProperties(ModuleArchetype archetype, short moduleId) {
		super(archetype, moduleId);
		launcherState = 0;
	}
	
	public boolean checkState(StateDirection direction) {
		StateKey key = ProjectileLauncher.createState(getModuleId());
		if(direction.contains(key)) {
			if(launcherState != direction.getShort(key)) {
				refresh8();
				launcherState = direction.getShort(key);
			}
		}
		return super.checkState(direction);
	}
	
	public short getLauncherState() {
		return launcherState;
	}
	
	public void paintCells(Graphics g) {
		if(getLauncherState() > 0) {
			setDescription(xorDecode12(""));
			setHighlight(GuiStyle.getBackgroundColor());
		} else {
			setDescription(xorDecode12(""));
			setHighlight(GuiStyle.getBackgroundColor());
		}
		super.paintCells(g);
	}
	
	/**
	 * Same position-keyed XOR as the base row's helper, with its own five constants.
	 */
	private static String xorDecode12(String text) {
		for(int i = 0; i < text.length(); i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 84;
			}
			text = text.substring(0, i) + (char)(int)(text.charAt(i) ^ key) + (text.length() > i+1 ? text.substring(i+1) : "");
		}
		return text;
	}
	
}
