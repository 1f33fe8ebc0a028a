package quaronia.display;

import quaronia.gui.GuiManager;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;

/**
 * The display service told of each view-zone update: clear() before the
 * blips are updated, flush() after, which hands a redraw to the GUI.
 */
public class DefaultPanel extends AbstractService {

	private static DefaultPanel instance;

	public static DefaultPanel getInstance() {
		return instance;
	}

	public String getKey() {
		return getClass().getName();
	}

	public void start() throws ServiceException {
		super.start();
		instance = this;
	}

	public void stop() throws ServiceException {
		instance = null;
		super.stop();
	}

	public void clear() {
	}

	public void flush() {
		GuiManager.scheduleRefresh();
	}
}
