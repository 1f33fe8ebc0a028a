package quaronia.display;

/**
 * Redraws the chat box of the display page.
 */
public class PageRedrawTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageRedrawTask(DisplayPage p) {
	super(p,67);
	page=p;
     }

     public void run() {
		DisplayPage.getChatBox(page).clearMessages();
     }

}
