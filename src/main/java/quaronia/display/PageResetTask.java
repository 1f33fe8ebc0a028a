package quaronia.display;

/**
 * Unloads the resources of the display page.
 */
public class PageResetTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageResetTask(DisplayPage p) {
	super(p,120);
	page=p;
     }

     public void run() {
		page.unloadResources();
     }

}
