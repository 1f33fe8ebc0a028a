package quaronia.client;

/**
 * Scheduled task to send an extension.
 * 
 * @see JabberSender
 */
public class ExtensionTask implements Runnable {

    /** The recipient JID. */
    private String jid;

    /**
     * Instantiates a new extension task.
     * 
     * @param jid the recipient JID.
     */
    public ExtensionTask(String jid) {
        this.jid = jid;
    }

    /**
     * Sends the extension message.
     * 
     * @see Runnable#run()
     */
    public void run() {
        try {
            JabberSender.sendExtensionMessageNow(JabberSender.getInstance(), jid);
        } catch (Exception ex) {
            ex.printStackTrace();
            GameClient.getInstance().showError(ex);
        }
    }
}
