/*
 * Binds F3; once onStart queues it through the page, run pauses the page's display.
 */
package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Pauses the display.
 **/

public class PageSyncTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageSyncTask(DisplayPage p) {
	super(p,KeyEvent.VK_F3);
	page=p;
     }

     public void run() {
		page.pauseDisplay();
     }

}
