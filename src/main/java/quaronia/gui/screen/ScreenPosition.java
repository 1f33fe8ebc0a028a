/*
 * Holds a fixed column and row plus a public depth for a screen position.
 */
package quaronia.gui.screen;

import quaronia.gui.DisplayManager;

import obrolia.resource.ResourceBase;

public class ScreenPosition {
	private int column;
	private int row;
	public int depth;

	public static boolean swapFlag = false;

	public ScreenPosition(int newColumn, int newRow) {
		// Depth defaults to the display's current bit depth.
		this(newColumn, newRow, DisplayManager.getInstance().getBitDepth());
	}
	public ScreenPosition(int newColumn, int newRow, int newDepth) {
        boolean swapSnapshot = swapFlag;
		this.column = newColumn;
		this.row = newRow;
		this.depth = newDepth;

		// Each construction while swapFlag is set flips ResourceBase.enabled, so an even number of
		// such constructions leaves it unchanged.
		if (swapSnapshot) {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
	}

	public int getColumn() {
		return this.column;
	}

	public int getRow() {
		return this.row;
	}

	public int getDepth() {
		return this.depth;
	}
}
