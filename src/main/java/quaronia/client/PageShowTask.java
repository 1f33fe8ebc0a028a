package quaronia.client;

import quaronia.client.page.ScreenBase;

/**
 * Scheduled task for page rendering commands.
 * 
 * @see GameClient
 */
public class PageShowTask implements Runnable {
    /** The page. */
    private ScreenBase page;

    /**
     * Constructor.
     * 
     * @param page
     *            the page.
     */
    public PageShowTask(ScreenBase page) {
        this.page = page;
    }

    /**
     * Present the page to the user.
     * 
     * @see Runnable#run()
     */
    public void run() {
        GameClient.getInstance().showScreen(page);
    }
}
