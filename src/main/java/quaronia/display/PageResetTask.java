package quaronia.display;

/**
 * Unloads the resources of the display page.
 */
public class PageResetTask extends DisplayPageTask {

     private final DisplayPage page8;

     public PageResetTask(DisplayPage p) {
	super(p,120);
	page8=p;
     }

     public void run() {
		page8.unloadResources();
     }

}
