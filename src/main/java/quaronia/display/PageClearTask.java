/*
 * Binds F4; once onStart hands it to the page, run resumes that page's display.
 */
package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Resumes the display.
 */
public class PageClearTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageClearTask(DisplayPage p) {
          super(p,KeyEvent.VK_F4);
	page=p;
     }

     public void run() {
          page.resumeDisplay();
     }

}
