/*
 * Steps a WScrollBar by its unit increment when its up or down arrow is released; e.g. value 40
 * with increment 10 becomes 30 for up, 50 for down. Other sources are ignored.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ScrollBarArrowMouseHandler extends MouseAdapter {

	private final WScrollBar scrollBar;

	public ScrollBarArrowMouseHandler(final WScrollBar scrollBar) {
		this.scrollBar = scrollBar;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (e.getSource() == WScrollBar.upButtonOf(scrollBar)) {
			scrollBar.setValue(scrollBar.getValue()
					- scrollBar.getUnitIncrement());
		} else if (e.getSource() == WScrollBar.downButtonOf(scrollBar)) {
			scrollBar.setValue(scrollBar.getValue()
					+ scrollBar.getUnitIncrement());
		}
	}

}
