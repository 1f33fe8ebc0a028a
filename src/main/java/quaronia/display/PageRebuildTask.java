package quaronia.display;

/**
 * Toggles the text frame on and off.
 */
public class PageRebuildTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageRebuildTask(DisplayPage p) {
          super(p,112);
	page=p;
     }

     public void run() {
          page.toggleTextFrame();
     }

}
