package quaronia.display;

/**
 * Toggles the control panel on and off
 */
public class PageBlipFlushTask extends DisplayPageTask {

     private final DisplayPage page9;

     public PageBlipFlushTask(DisplayPage p) {
	super(p,113);
	page9=p;
     }

     public void run() {
		page9.toggleControlPanel();
     }

}
