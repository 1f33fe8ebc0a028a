/*
 * Holds a warhead's explosion archetype and timed flag: createExplosion takes an entity from the
 * explosion archetype as an Explosion, getRadius reports that archetype's duration, and
 * getDetailRows appends it as one extra stat row.
 */
package quaronia.vehicle.module;

import quaronia.entity.Explosion;
import quaronia.entity.ExplosionArchetype;
import quaronia.plugin.Driver;
import quaronia.plugin.WarheadDriver;

import java.util.List;

public class WarheadArchetype extends ModFixArchetype {

	private ExplosionArchetype explosionArchetype;
	
	private boolean timed;
	
	public Driver createDriver() {
		return new WarheadDriver();
	}
	
	public Explosion createExplosion() throws Exception {
		return (Explosion)explosionArchetype.getEntity();
	}
	
	public boolean isTimed() {
		return timed;
	}
	
	public void setTimed(boolean timed) {
		this.timed = timed;
	}
	
	/**
	 * Must be set before createExplosion, getRadius or getDetailRows, which all dereference it.
	 */
	public void setExplosionArchetype(ExplosionArchetype explosionArchetype) {
		this.explosionArchetype = explosionArchetype;
	}
	
	public int getRadius() {
		return explosionArchetype.getDuration();
	}
	
	public List getDetailRows() {
		List details = super.getDetailRows();
		details.add(new ModuleStat(xorDecode(""), Integer.toString(getRadius())));
		return details;
	}
	
	/**
	 * XORs each character with one of five constants chosen by its index modulo 5.
	 */
	private static String xorDecode(String text) {
		for(int i = 0; i < text.length(); i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 30;
			}
			text = text.substring(0, i) + (char)(int)(text.charAt(i) ^ key) + (text.length() > i+1 ? text.substring(i+1) : "");
		}
		return text;
	}

}
