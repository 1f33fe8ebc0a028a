package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Toggles the control panel on and off
 */
public class PageBlipFlushTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageBlipFlushTask(DisplayPage p) {
	super(p,KeyEvent.VK_F2);
	page=p;
     }

     public void run() {
		page.toggleControlPanel();
     }

}
