package quaronia.client;

import quaronia.client.page.SelectionPage;
import quaronia.gui.GuiManager;
import quaronia.util.NamedValue;

/**
 * Scheduled task for progress popups.
 * 
 * @see GuiManager
 */
public class GuiShowTask implements Runnable {

    /** The requested screen. */
    private NamedValue screen;

    /** The page to show the message in. */
    private SelectionPage page;

    /** The message. */
    private String title;

    /**
     * Instantiates a new progress show task.
     * 
     * @param screen
     *            the screen to present.
     * @param page
     *            the page to show the message in.
     * @param title
     *            the message string.
     */
    public GuiShowTask(NamedValue screen, SelectionPage page, String title) {
        this.screen = screen;
        this.page = page;
        this.title = title;
    }

    /**
     * Display the progress popup with message.
     * 
     * @see Runnable#run()
     */
    public void run() {
        GuiManager.getInstance().showProgressPopup(screen, page, title);
    }
}
