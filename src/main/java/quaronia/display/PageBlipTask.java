package quaronia.display;

/*
 * Sends the escape hot key to the display page.
 */
public class PageBlipTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageBlipTask(DisplayPage p) {
	super(p,27);
	page=p;
     }

     public void run() {
		page.sendEscapeHotKey();
     }

}
