/*
 * Runnable that holds an error and callback page captured off the EDT. When run, it passes them to
 * showErrorPopup, which then takes its EDT branch.
 */
package quaronia.gui;

import quaronia.client.page.Page2;
import quaronia.util.Labeled;

public class ShowErrorPopupTask implements Runnable {

	public ShowErrorPopupTask(Labeled error, Page2 page) {
		this.error = error;
		this.page = page;
	}
	
	@Override
	public void run() {
		GuiManager manager = GuiManager.getInstance();
		manager.showErrorPopup(error, page);
	}
	
	private Labeled error;
	private Page2 page;

}
