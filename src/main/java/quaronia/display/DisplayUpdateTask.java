package quaronia.display;

/**
 * Recreates the display buffer.
 */
public class DisplayUpdateTask extends DisplayPageTask {

     private final DisplayPage page;

     public DisplayUpdateTask(DisplayPage p) {
	super(p,115);
	page=p;
     }

     public void run() {
		Display.getInstance().recreateBuffer();
     }

}
