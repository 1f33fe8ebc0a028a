package quaronia.display;

/**
 * Pauses the display.
 **/

public class PageSyncTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageSyncTask(DisplayPage p) {
	super(p,114);
	page=p;
     }

     public void run() {
		page.pauseDisplay();
     }

}
