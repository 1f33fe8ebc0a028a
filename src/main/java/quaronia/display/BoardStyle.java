/*
 * Abstract description of a board's look: size, background and foreground colors, border width,
 * and the item list and element iterator that subclasses supply.
 */
package quaronia.display;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

public abstract class BoardStyle {

	public abstract List getItems();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract Color getBackgroundColor();

	/**
	 * Default color for board items.
	 */
	public abstract Color getForegroundColor();

	public abstract int getBorderWidth();

	public abstract Iterator getElements();

}
