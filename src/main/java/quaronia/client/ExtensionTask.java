package quaronia.client;

/**
 * Scheduled task to send an extension.
 * 
 * @see JabberSender
 */
public class ExtensionTask implements Runnable {

    /** The recipient JID. */
    private String s;

    /**
     * Instantiates a new extension task.
     * 
     * @param s the recipient JID.
     */
    public ExtensionTask(String s) {
        this.s = s;
    }

    /**
     * Sends the extension message.
     * 
     * @see Runnable#run()
     */
    public void run() {
        try {
            JabberSender.sendExtensionMessageNow(JabberSender.getInstance(), s);
        } catch (Exception ex) {
            ex.printStackTrace();
            GameClient.getInstance().showError(ex);
        }
    }
}
