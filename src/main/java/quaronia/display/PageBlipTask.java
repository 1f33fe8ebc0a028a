package quaronia.display;

/*
 * Sends the escape hot key to the display page.
 */
public class PageBlipTask extends DisplayPageTask {

     private final DisplayPage page4;

     public PageBlipTask(DisplayPage p) {
	super(p,27);
	page4=p;
     }

     public void run() {
		page4.sendEscapeHotKey();
     }

}
