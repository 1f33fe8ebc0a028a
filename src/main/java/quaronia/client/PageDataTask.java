package quaronia.client;

import quaronia.client.page.SelectionPage;
import quaronia.util.Labeled;

/**
 * Scheduled task for data pages.
 * 
 * @see GameClient
 */
public class PageDataTask implements Runnable {

    /** The data. */
    private Labeled data;

    /** The page. */
    private SelectionPage page;

    /**
     * Instantiates a new page data task.
     * 
     * @param data
     *            the data.
     * @param page
     *            the page.
     */
    public PageDataTask(Labeled data, SelectionPage page) {
        this.data = data;
        this.page = page;
    }

    /**
     * Show the data page to the user.
     * 
     * @see Runnable#run()
     */
    public void run() {
        GameClient.getInstance().showPage(data, page);
    }
}
