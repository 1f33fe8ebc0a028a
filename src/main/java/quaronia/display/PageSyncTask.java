package quaronia.display;

/**
 * Pauses the display.
 **/

public class PageSyncTask extends DisplayPageTask {

     private final DisplayPage page10;

     public PageSyncTask(DisplayPage p) {
	super(p,114);
	page10=p;
     }

     public void run() {
		page10.pauseDisplay();
     }

}
