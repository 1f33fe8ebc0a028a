package quaronia.display;

import java.awt.event.KeyEvent;

/**
 * Updates the chat box of the display page.
 */
public class PageUpdateTask2 extends DisplayPageTask {

     private final DisplayPage page;

     public PageUpdateTask2(DisplayPage p) {
	super(p,KeyEvent.VK_ENTER);
	page=p;
     }

     public void run() {
		DisplayPage.getChatBox(page).showInput();
     }

}
