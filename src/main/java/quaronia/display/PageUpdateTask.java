/*
 * Runnable that lays out the given page again through DisplayPage's static relayout.
 */
package quaronia.display;

public class PageUpdateTask implements Runnable {

	private final DisplayPage page;
	
	public PageUpdateTask(DisplayPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		DisplayPage.relayout(page);
	}

}
