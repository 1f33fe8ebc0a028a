/*
 * Runnable that refreshes the current page singleton and returns quietly when none exists.
 */
package quaronia.display;

public class PageTickTask implements Runnable {

	@Override
	public void run() {
		DisplayPage page = DisplayPage.getInstance();
		if (page == null) {
			return;
		}
		page = DisplayPage.getInstance();
		page.refresh2();
	}

}
