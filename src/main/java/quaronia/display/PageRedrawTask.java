package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Redraws the chat box of the display page.
 */
public class PageRedrawTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageRedrawTask(DisplayPage p) {
	super(p,KeyEvent.VK_C);
	page=p;
     }

     public void run() {
		DisplayPage.getChatBox(page).clearMessages();
     }

}
