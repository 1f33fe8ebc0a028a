package quaronia.display;

/**
 * Refreshes the control panel of the display page.
 */
public class PageInitTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageInitTask(DisplayPage p) {
	super(p,119);
	page=p;
     }

     public void run() {
		page.refreshControlPanel();
     }
}
