package quaronia.display;

/**
 * Resumes the display.
 */
public class PageClearTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageClearTask(DisplayPage p) {
          super(p,115);
	page=p;
     }

     public void run() {
          page.resumeDisplay();
     }

}
