/*
 * Holds the tuning for a beam weapon module, forwarding most visual and hit settings to an
 * embedded BeamArchetype that also produces the beam entity and its light image. It also keeps its
 * own speed, a lock state, a label and a count, and it adds a speed row to the inherited detail
 * rows.
 */
package quaronia.vehicle.module;

import quaronia.entity.Beam;
import quaronia.entity.BeamArchetype;
import quaronia.image.LightBeam;
import quaronia.image.ModuleImage;
import quaronia.image.PositionedRenderer;
import quaronia.module.WeaponModuleDriver;
import quaronia.plugin.Driver;

import java.awt.Color;
import java.util.List;

import obrolia.coords.IPosition;

public class RayBeamArchetype extends EmitterArchetype implements ModuleStats {
	/**
	 * One instance per archetype; createBeam and createImage both draw on it, so setters affect
	 * later beams and images.
	 */
	private BeamArchetype beamArchetype = new BeamArchetype();
	
	private int speed;
	
	/**
	 * Starts at -1, which isLocked reads differently depending on the guard value.
	 */
	private int state = -1;
	
	private String label = null;
	
	private int count;
	
	public void setSpeed(int value) {
		this.speed = value;
	}
	
	public int getSpeed() {
		return this.speed;
	}
	
	/**
	 * Forwards the range value to the beam's width setter.
	 */
	public void setRange(float inner) {
		this.beamArchetype.setWidth(inner);
	}
	
	/**
	 * Forwards this value to the beam's thickness setter.
	 */
	public void setWidth(float outer) {
		this.beamArchetype.setThickness(outer);
	}
	
	public void setColor(Color color) {
		this.beamArchetype.setColor(color);
	}
	
	public void setTexture(String texture) {
		this.beamArchetype.setLabel(texture);
	}
	
	public String getTexture() {
		return this.beamArchetype.getLabel();
	}
	
	/**
	 * Each call adds another hit value rather than replacing one, and the builder calls it once
	 * per hit entry.
	 */
	public void setDuration(Integer duration) {
		this.beamArchetype.addHit(duration);
	}
	
	public Driver createDriver() {
		return new WeaponModuleDriver();
	}
	
	/**
	 * Returns whatever entity the beam archetype yields, cast to Beam; a different type throws
	 * ClassCastException.
	 */
	public Beam createBeam() throws Exception {
		return (Beam)this.beamArchetype.getEntity();
	}
	
	public BeamArchetype getBeamArchetype() {
		return this.beamArchetype;
	}
	
	public int getMaxStack() {
		return 9;
	}
	
	public boolean isPlaceable() {
		return true;
	}
	
	public ModuleStateListener getStateListener() {
		return new BeamStateListener(getTexture());
	}
	
	public PositionedRenderer createImage(ModuleImage im) {
		// Uses the beam width as the scale.
		return createImageScaled(im, this.beamArchetype.getWidth(), false);
	}
	
	public PositionedRenderer createImageScaled(ModuleImage im, float scale, boolean isSpecFX) {
		IPosition ipos = transformPosition(im.getPosition());
		return (LightBeam)this.beamArchetype.createImage(scale, ipos);
	}
	
	/**
	 * With guard 0, any positive state counts as locked and the default -1 does not. Otherwise
	 * only the low bit counts, so -1 is locked and 2 is not.
	 */
	public boolean isLocked() {
		int state = this.state;
		if (ModuleArchetype.guard == 0)
			state = (state > 0) ? 1 : 0; 
		return ((state & 0x1) != 0);
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setLabel(String text) {
		this.label = text;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getState() {
		return this.state;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public int getStateValue() {
		return this.state;
	}
	
	/**
	 * Appends to the list returned by the superclass, so that list must be mutable.
	 */
	public List getDetailRows() {
		List rows = super.getDetailRows();
		rows.add(new ModuleStat(decryptString(""), 
					Integer.toString(
						getSpeed())));
		return rows;
	}
	
	// XOR-decodes an obfuscated string literal with a five-value key
	private static String decryptString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c = chars[index];
			int key;
			switch (index % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 9;
					break;
			} 
			chars[index] = (char)(c ^ key);
			index++;
		}
		return new String(chars);
	}

}
