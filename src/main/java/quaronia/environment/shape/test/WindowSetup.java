package quaronia.environment.shape.test;

import renlavia.service.ServiceException;

/**
 * The scene of a demo window: started, it becomes the current scene and
 * shows its title.
 */
public class WindowSetup extends CollisionScene {

	public WindowSetup(OverlayGridWindow window) {
		super(window);
	}

	public void start() throws ServiceException {
		onEnter();
	}

	public void setTitle(String title) {
		setLabel(title);
		getView().setTitle(title);
	}
}
