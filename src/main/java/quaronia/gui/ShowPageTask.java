/*
 * Reusable runnable: configure stores a page name and delay flag, and run passes them to
 * GuiManager.showPage.
 */
package quaronia.gui;

public class ShowPageTask implements Runnable {

	public void configure(String page, boolean delayed) {
		this.page = page;
		this.delayed = delayed;
	}

	@Override
	public void run() {
		GuiManager manager = GuiManager.getInstance();
		manager.showPage(page, delayed);
	}

	public String page;
	public boolean delayed;

}
