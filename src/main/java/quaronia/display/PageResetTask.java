package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Unloads the resources of the display page.
 */
public class PageResetTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageResetTask(DisplayPage p) {
	super(p,KeyEvent.VK_F9);
	page=p;
     }

     public void run() {
		page.unloadResources();
     }

}
