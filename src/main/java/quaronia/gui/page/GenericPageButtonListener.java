/*
 * On mouse release, takes the label of the WButton that fired the event and shows it through
 * GuiManager's showMessage.
 */
package quaronia.gui.page;

import quaronia.gui.GuiManager;
import quaronia.gui.widget.WButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class GenericPageButtonListener extends MouseAdapter {

	@Override
	public void mouseReleased(final MouseEvent event) {
		// The cast only works for WButton sources; any other source throws ClassCastException.
		final var button = (WButton) event.getSource();
		final String id = button.getLabel();
		GuiManager.getInstance().showMessage(id);
	}
	
}
