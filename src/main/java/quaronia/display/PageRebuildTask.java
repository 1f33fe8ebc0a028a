package quaronia.display;

/**
 * Toggles the text frame on and off.
 */
public class PageRebuildTask extends DisplayPageTask {

     private final DisplayPage page11;

     public PageRebuildTask(DisplayPage p) {
          super(p,112);
	page11=p;
     }

     public void run() {
          page11.toggleTextFrame();
     }

}
