/*
 * Runnable that carries progress, callback page and optional button text to showProgressPopup. The
 * button text is stored in the field named message and may be null, which keeps the default text.
 */
package quaronia.gui;

import quaronia.client.page.Page2;
import quaronia.util.NamedValue;

public class ShowProgressPopupTask implements Runnable {

	public ShowProgressPopupTask(NamedValue progress, Page2 callback, String action) {
		this.progress = progress;
		this.page = callback;
		this.message = action;
	}
	
	@Override
	public void run() {
		GuiManager manager = GuiManager.getInstance();
		manager.showProgressPopup(progress, page, message);
	}
	
	private NamedValue progress;
	private Page2 page;
	private String message;

}
