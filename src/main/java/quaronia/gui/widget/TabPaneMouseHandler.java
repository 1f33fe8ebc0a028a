/*
 * Makes the released WTab the selected tab of its WTabPane; the source must be a WTab or the cast
 * throws.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TabPaneMouseHandler extends MouseAdapter {

	private final WTabPane tabPane;

	public TabPaneMouseHandler(final WTabPane tabPane) {
		this.tabPane = tabPane;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		tabPane.setSelectedTab((WTab) e.getSource());
	}

}
