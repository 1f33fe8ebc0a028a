package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Refreshes the control panel of the display page.
 */
public class PageInitTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageInitTask(DisplayPage p) {
	super(p,KeyEvent.VK_F8);
	page=p;
     }

     public void run() {
		page.refreshControlPanel();
     }
}
