/*
 * Sends a release on a WSchemaAccess's cancel button to onCancel and on its confirm button to
 * onAccept; other sources are ignored.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SchemaAccessMouseHandler extends MouseAdapter {

	public SchemaAccessMouseHandler(final WSchemaAccess schemaAccess) {
		this.schemaAccess = schemaAccess;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (e.getSource() == WSchemaAccess.getCancelButton(schemaAccess)) {
			schemaAccess.onCancel();
		}
		// A separate if, not else-if: both checks run, though a source can equal only one button.
		if (e.getSource() == WSchemaAccess.getConfirmButton(schemaAccess)) {
			schemaAccess.onAccept();
		}
	}

	private final WSchemaAccess schemaAccess;

}
