/*
 * Builds a four-cell row for one module: category, the last state value seen, capacity, and an
 * icon cell with a description. checkState caches any changed short under the module's state key;
 * paintCells writes that value into its cell and switches to alert colours once it is zero or
 * below. compareTo orders rows by max stack, largest first, then category, then module id.
 */
package quaronia.vehicle.module;

import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WRow;
import quaronia.util.statecom.StateDirection;
import quaronia.util.statecom.StateKey;

import java.awt.Color;
import java.awt.Graphics;

public class WModuleProperties extends WRow implements Comparable {

	public static final int WIDTH_NAME = 50;
	
	public static final int WIDTH_UNIT = 45;
	
	public static final int WIDTH_ICON = 45;
	
	/**
	 * What remains of 200 pixels after four borders and the other three columns; with a border
	 * width of 2 that is 200 - (8 + 50 + 45 + 45) = 52.
	 */
	public static final int WIDTH_VALUE = 200 - (4 * GuiStyle.getBorderWidth() + WIDTH_NAME + WIDTH_UNIT + WIDTH_ICON);
	
	public static final int COLUMN_NAME = 0;
	
	public static final int COLUMN_UNIT = 1;
	
	public static final int COLUMN_VALUE = 2;
	
	public static final int COLUMN_ICON = 3;
	
	private short moduleId;
	
	private ModuleArchetype archetype;
	
	private short cachedValue;
	
	public WModuleProperties(ModuleArchetype archetype, short moduleId) {
		super(4);
		this.moduleId = moduleId;
		this.archetype = archetype;
		// Starting at 1 keeps isActive false, so a new row paints in its normal colours until a
		// value of zero or less arrives.
		cachedValue = 1;
		setBuffered(true);
		setRowBackground(GuiStyle.getHighlightPaletteColor(1));
		setFont(GuiStyle.getSmallFont());
		setAllCellColors(GuiStyle.getPaletteColor(3));
		setRenderingHints(GuiStyle.SPEED_HINTS);
		initTitle();
		initValue();
		initCount();
		initBar();
		setDirty(false);
	}
	
	public void disable() {
		setDirty(false);
	}
	
	public short getModuleId() {
		return moduleId;
	}
	
	public void refresh() {
	}
	
	public void refresh8() {
		onShow();
	}
	
	public boolean checkState(StateDirection direction) {
		StateKey ammoKey = Module.stateFor(getModuleId());
		if(direction.contains(ammoKey)) {
			// Refreshes only when the incoming short differs from the cache, and stores it after
			// the refresh; the result is whatever isDirty reports, changed or not.
			if(getCachedValue() != direction.getShort(ammoKey)) {
				refresh8();
				cachedValue = direction.getShort(ammoKey);
			}
		}
		return isDirty();
	}
	
	public short getCachedValue() {
		return cachedValue;
	}
	
	private void initTitle() {
		setCellText(archetype.getCategory(), COLUMN_NAME);
		setCellWidth(WIDTH_NAME, COLUMN_NAME);
	}
	
	private void initValue() {
		setCellText(xorDecode(""), COLUMN_UNIT);
		setCellWidth(WIDTH_UNIT, COLUMN_UNIT);
		setCellExtra(3, COLUMN_UNIT);
	}
	
	private void initCount() {
		short capacity = getArchetype().getCapacity();
		String capString = "" + Short.toString(capacity);
		setCellText(capString, COLUMN_VALUE);
		setCellWidth(WIDTH_UNIT, COLUMN_VALUE);
		setCellExtra(1, COLUMN_VALUE);
	}
	
	private void initBar() {
		setCellWidth(WIDTH_ICON, COLUMN_ICON);
		setCellExtra(3, COLUMN_ICON);
		setDescription(xorDecode(""));
	}
	
	private void initAlert() {
		setAllCellColors(GuiStyle.getBorderColor());
		setDescription(xorDecode(""));
	}
	
	/**
	 * True at zero or below: a cached 0 turns on the alert colours in paintCells and makes
	 * setHighlight ignore its argument.
	 */
	public boolean isActive() {
		return getCachedValue() <= 0;
	}
	
	public void setDescription(String description) {
		setCellText(description, COLUMN_ICON);
	}
	
	public void setHighlight(Color highlight) {
		if(isActive()) {
			return;
		}
		setCellColor(highlight, COLUMN_ICON);
	}
	
	public void paintCells(Graphics graphics) {
		// Every paint rewrites the COLUMN_UNIT text from the cache, replacing the text initValue
		// set.
		setCellText(Integer.toString(getCachedValue()), COLUMN_UNIT);
		if(isActive())
			initAlert();
		super.paintCells(graphics);
	}
	
	public ModuleArchetype getArchetype() {
		return archetype;
	}
	
	public int getCapacity() {
		return archetype.getMaxStack();
	}
	
	public String getArchetypeName() {
		return archetype.getCategory();
	}
	
	/**
	 * A row with max stack 10 sorts before one with 5; ties fall back to category ascending, then
	 * module id ascending, giving 0 only when the ids match too.
	 */
	public int compareTo(Object ob) {
		WModuleProperties module = (WModuleProperties)ob;
		if(getCapacity() < module.getCapacity())
			return 1;
		if(getCapacity() > module.getCapacity())
			return -1;
		if(!getArchetypeName().equals(module.getArchetypeName()))
			return getArchetypeName().compareTo(module.getArchetypeName());
		if(getModuleId() > module.getModuleId())
			return 1;
		if(getModuleId() < module.getModuleId())
			return -1;
		return 0;
	}
	
	/**
	 * XORs each character with one of five constants picked by its index modulo 5, rebuilding the
	 * string one character at a time.
	 */
	private static String xorDecode(String text) {
		for(int i = 0; i < text.length(); i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 38;
			}
			text = text.substring(0, i) + (char)(int)(text.charAt(i) ^ key) + (text.length() > i+1 ? text.substring(i+1) : "");
		}
		return text;
	}
	
	
}
