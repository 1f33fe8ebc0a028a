/*
 * Selects list entries on mouse press rather than release, via WList.selectLater; sources that are
 * not CheckableState are ignored.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ListMouseHandler extends MouseAdapter {

	private final WList list;

	public ListMouseHandler(final WList list) {
		this.list = list;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (e.getSource() instanceof CheckableState) {
			list.selectLater((CheckableState) e.getSource());
		}
	}
}
