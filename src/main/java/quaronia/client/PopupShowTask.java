package quaronia.client;

import quaronia.gui.widget.WPopup;

/**
 * Scheduled task for data dialogs.
 * 
 * @see GameClient
 */
public class PopupShowTask implements Runnable {

    /** The popup. */
    private WPopup popup;

    /**
     * Instantiates a new popup show task.
     * 
     * @param popup the popup to show.
     */
    public PopupShowTask(WPopup popup) {
        this.popup = popup;
    }

    /**
     * Show the popup.
     * 
     * @see Runnable#run()
     */
    public void run() {
        GameClient.getInstance().showPopup(popup);
    }
}
