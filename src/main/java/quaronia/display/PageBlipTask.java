package quaronia.display;

import java.awt.event.KeyEvent;

/*
 * Sends the escape hot key to the display page.
 */
public class PageBlipTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageBlipTask(DisplayPage p) {
	super(p,KeyEvent.VK_ESCAPE);
	page=p;
     }

     public void run() {
		page.sendEscapeHotKey();
     }

}
