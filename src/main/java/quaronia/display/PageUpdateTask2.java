package quaronia.display;

/**
 * Updates the chat box of the display page.
 */
public class PageUpdateTask2 extends DisplayPageTask {

     private final DisplayPage page;

     public PageUpdateTask2(DisplayPage p) {
	super(p,10);
	page=p;
     }

     public void run() {
		DisplayPage.getChatBox(page).showInput();
     }

}
