package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Toggles the text frame on and off.
 */
public class PageRebuildTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageRebuildTask(DisplayPage p) {
          super(p,KeyEvent.VK_F1);
	page=p;
     }

     public void run() {
          page.toggleTextFrame();
     }

}
