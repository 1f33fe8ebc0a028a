package quaronia.client;

/**
 * Scheduled task to send immediate simple message body.
 * 
 * @see JabberSender
 */
public class BodyMessageTask implements Runnable {

    /** The JID. */
    private String jid;

    /** The body text. */
    private String body;

    /**
     * Instantiates a new body message task.
     *
     * @param jid the JID.
     * @param body the message body.
     */
    public BodyMessageTask(String jid, String body) {
        this.jid = jid;
        this.body = body;
    }

    /**
     * Run.
     * Sends the message body.
     * 
     * @see Runnable#run()
     */
    public void run() {
        try {
            JabberSender.sendBodyMessageNow(JabberSender.getInstance(), jid, body);
        } catch (Exception ex) {
            ex.printStackTrace();
            GameClient.getInstance().showError(ex);
        }
    }
}
