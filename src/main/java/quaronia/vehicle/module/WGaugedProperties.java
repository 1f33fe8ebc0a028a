/*
 * Abstract module-properties widget that adds a meter and a text label. Subclasses must call
 * initMeter before any other meter method, since each one uses the meter. The setters call
 * refresh8 when what is shown changes, and paintCells draws the label and meter at the top right
 * unless the active-state early return applies.
 */
package quaronia.vehicle.module;

import quaronia.audio.AudioManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WMeter;

import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class WGaugedProperties extends WModuleProperties {
	private String label;
	private WMeter meter;

	public WGaugedProperties(final ModuleArchetype defaultArchetype, final short orientation) {
		super(defaultArchetype,orientation);
		label = "";
		super.refresh8();
	}

	protected void initMeter(final String script) {
		this.meter = new WMeter(script);
		// Default maximum of 0xA, that is 10, until setMeterLevel changes it.
		meter.setMaxValue(0xA);
		refresh8();
	}

	public void setMeterLevel(final int maxValue) {
		meter.setMaxValue(maxValue);
		refresh8();
	}

	protected void setMeterActive(final boolean b) {
		// With guard 0 the refresh happens only when the pressed state will actually change.
		if(ModuleArchetype.guard == 0) if(meter.isPressed() != b) refresh8();
		meter.setPressed(b);
	}

	private void playSound(final String filename) {
		try {
			AudioManager.getInstance().queueClip(filename);
		} catch(final Throwable e) { e.printStackTrace(); }
	}

	protected void setLabel(final String label) {
		// The stored label ends in a space. With "Fuel " stored, "Fuel level" starts with it and
		// skips the refresh, while "Fuel" does not and triggers it. The first call never
		// refreshes, since every string starts with the "" set in the constructor.
		if(!label.startsWith(this.label)) refresh8();
		this.label = label+" ";
	}

	protected int getMeterValue() {
		return meter.getValue();
	}

	protected void setMeterValue(final int value) {
		if(ModuleArchetype.guard == 0) if(meter.getValue()!=value) refresh8();
		meter.setValue(value);
	}

	public void paintCells(final Graphics g) {
		super.paintCells(g);

		// With guard 0, an active widget shows only the superclass cells.
		if(ModuleArchetype.guard == 0) if(isActive()) return;
		super.setDescription("");
		g.setFont(GuiStyle.getSmallFont());
		final FontMetrics fm = g.getFontMetrics();
		final int h = fm.getHeight();
		final int w = fm.stringWidth(label);
		// The label ends where the meter begins: width 200, label 40 and meter 50 give x = 110.
		// The font height is the baseline.
		g.drawString(label,super.getWidth()-(w+meter.getWidth()),h);
		// A sub-context clipped to the meter's box at the top right, so the meter paints from its
		// own 0,0.
		final Graphics gm = g.create(super.getWidth()-meter.getWidth(),0,meter.getWidth(),meter.getHeight());
		meter.paint(gm);
	}
}
