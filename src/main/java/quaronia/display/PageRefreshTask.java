/*
 * Runnable that hides the vehicle selection on the page it was given.
 */
package quaronia.display;

public class PageRefreshTask implements Runnable {

	private final DisplayPage page;

	public PageRefreshTask(DisplayPage page) {
		this.page = page;
	}

	public void run() {
		page.hideVehicleSelection();
	}

}
