/*
 * Pages a WScrollBar by its block increment on press. A press whose y is below the thumb location
 * subtracts it; any other press adds it. E.g. with the thumb at 50, a press at y=20 subtracts.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ScrollBarPageMouseHandler extends MouseAdapter {

	private final WScrollBar scrollBar;

	public ScrollBarPageMouseHandler(final WScrollBar scrollBar) {
		this.scrollBar = scrollBar;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		try {
			boolean up = e.getY() < WScrollBar.thumbLocationOf(scrollBar);

			if (up) {
				scrollBar.setValue(scrollBar.getValue()
						- scrollBar.getBlockIncrement());
			} else {
				scrollBar.setValue(scrollBar.getValue()
						+ scrollBar.getBlockIncrement());
			}
		} catch (Exception exception) {
			// The exception is printed and swallowed, so it does not propagate out of the
			// listener.
			exception.printStackTrace();
		}
	}
}
