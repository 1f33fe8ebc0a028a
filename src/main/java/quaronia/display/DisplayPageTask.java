package quaronia.display;

import quaronia.computer.HotKeyBinding;

/**
 * Task that runs in the context of a display page.
 */
public abstract class DisplayPageTask extends HotKeyBinding implements Runnable {

    private final DisplayPage page;

    public DisplayPageTask(DisplayPage p, int code) {
	super(code);
	page=p;
    }

    /**
     * Hands this task to the display page to run.
     */
    public final void onStart() {
	page.runLater(this);
    }

}
