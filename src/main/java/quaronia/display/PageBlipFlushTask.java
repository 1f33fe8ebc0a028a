package quaronia.display;

/**
 * Toggles the control panel on and off
 */
public class PageBlipFlushTask extends DisplayPageTask {

     private final DisplayPage page;

     public PageBlipFlushTask(DisplayPage p) {
	super(p,113);
	page=p;
     }

     public void run() {
		page.toggleControlPanel();
     }

}
