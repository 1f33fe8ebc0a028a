/*
 * Binds F4; when run through the page's runLater, it asks the shared Display instance to recreate
 * its buffer.
 */
package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Recreates the display buffer.
 */
public class DisplayUpdateTask extends DisplayPageTask {

     private final DisplayPage page;

     public DisplayUpdateTask(DisplayPage p) {
	super(p,KeyEvent.VK_F4);
	page=p;
     }

     public void run() {
		Display.getInstance().recreateBuffer();
     }

}
