/*
 * GUI placeholder tied to one display page that ignores changes to the battle settings.
 */
package quaronia.display;

import quaronia.config.BattleSettings;
import quaronia.gui.GuiPlaceholder;

public class PageConfigListener extends GuiPlaceholder {

	private DisplayPage page;

	public PageConfigListener(DisplayPage page) {
		this.page = page;
	}

	@Override
	public void onConfigChanged(BattleSettings settings) {
	}

}
