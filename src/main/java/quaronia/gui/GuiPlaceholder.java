/*
 * Accepts configuration entries, item settings and changed battle settings but ignores all three;
 * every method body is empty, so calls have no effect.
 */
package quaronia.gui;

import quaronia.config.BattleSettings;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ItemListRoot;

public class GuiPlaceholder {

	public void forwardConfig(EntryListRoot entries) {
	}

	public void forwardSettings(ItemListRoot settings) {
	}

	public void onConfigChanged(BattleSettings settings) {
	}
}
