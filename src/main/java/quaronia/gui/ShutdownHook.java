package quaronia.gui;

/**
 * subclass of Thread used to reset the display on shutdown if possible.
 */
public class ShutdownHook extends Thread {

    /**
     * the owner; we keep this reference so we can call
     * back into the owner to restore the display
     */
    private final FullScreenDisplay owner;

    /**
     * constructor requires a display.
     * @param dm display to use
     */
    public ShutdownHook (FullScreenDisplay dm) {
        owner = dm;
    }

    /**
     * this restores the display by calling back to the owner.
     */
    public void run() {
        owner.restoreDisplay();

    }
}
