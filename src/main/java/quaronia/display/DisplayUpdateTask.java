package quaronia.display;

/**
 * Recreates the display buffer.
 */
public class DisplayUpdateTask extends DisplayPageTask {

     private final DisplayPage page6;

     public DisplayUpdateTask(DisplayPage p) {
	super(p,115);
	page6=p;
     }

     public void run() {
		Display.getInstance().recreateBuffer();
     }

}
