package quaronia.display;

/**
 * Refreshes the control panel of the display page.
 */
public class PageInitTask extends DisplayPageTask {

     private final DisplayPage page7;

     public PageInitTask(DisplayPage p) {
	super(p,119);
	page7=p;
     }

     public void run() {
		page7.refreshControlPanel();
     }
}
