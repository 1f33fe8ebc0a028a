package quaronia.display;

/**
 * Resumes the display.
 */
public class PageClearTask extends DisplayPageTask {

     private final DisplayPage page12;

     public PageClearTask(DisplayPage p) {
          super(p,115);
	page12=p;
     }

     public void run() {
          page12.resumeDisplay();
     }

}
