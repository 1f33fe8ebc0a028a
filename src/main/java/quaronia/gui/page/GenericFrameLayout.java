/*
 * Centres a component on the screen, using a width and height from its ConfigEntry2. When
 * Page.updateCount is nonzero, it flips the shared ResourceBase.stateFlag, which
 * DecoratedPageFrame.clear reads.
 */
package quaronia.gui.page;

import quaronia.gui.DisplayManager;
import quaronia.gui.config.ConfigEntry2;
import quaronia.gui.widget.ConfiguredWidget;

import javax.swing.JComponent;

import obrolia.resource.ResourceBase;

public class GenericFrameLayout extends ConfiguredWidget {

	public static final int defaultSize = 100;
	
	@Override
	public void layout(final JComponent component) {
		final int updateCount = Page.updateCount;
		final ConfigEntry2 config = getConfig();
		int sizeX = defaultSize;
		int sizeY = defaultSize;
		sizeX = config.getFirstValue();
		sizeY = config.getSecondValue();
		final DisplayManager displayManager = DisplayManager.getInstance();
		// For example, a 1920x1080 screen and a 400x300 size give x=760 and y=390.
		component.setBounds(
				displayManager.getScreenWidth() / 2 - sizeX / 2,
				displayManager.getScreenHeight() / 2 - sizeY / 2,
				sizeX,
				sizeY
		);
		if (updateCount != 0) {
			ResourceBase.stateFlag = !ResourceBase.stateFlag;
		}
	}

}
