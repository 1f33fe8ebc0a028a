/*
 * Base for menu screens: subclasses supply a title and handle selections, while the defaults give
 * a plain model, no page model and mode 1.
 */
package quaronia.client.page;

import quaronia.util.Refreshable;

public abstract class ScreenBase implements Refreshable {
	
	/**
	 * A single counter shared by every screen; selection handling acts only while it is 0.
	 */
	public static int step = 0;
	
	public ClientPage createModel(){
		return new ClientPage();
	}
	
	public abstract String getTitle();

	public abstract void handleSelect(String selection);
	
	public void onEnter(){}
	
	public int getMode(){
		return 1;
	}
	
	public Page2 getModel(){
		return null;
	}
	
}
