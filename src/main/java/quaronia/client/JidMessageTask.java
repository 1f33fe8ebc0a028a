package quaronia.client;

/**
 * JID-addressed message sending.
 *
 */
public class JidMessageTask implements Runnable {

    /** Recipient's JID. */
    private String jid;

    /** Message body. */
    private String text;

    /**
     * Instantiates a new JID message task.
     *
     * @param jid the JID.
     * @param text the message body.
     */
    public JidMessageTask(String jid, String text) {
        this.jid = jid;
        this.text = text;
    }

    /**
     * Sends the JID message.
     * 
     * @see Runnable#run()
     */
    public void run() {
        try {
            JabberSender.sendToJidNow(JabberSender.getInstance(), jid, text);
        } catch (Exception ex) {
            ex.printStackTrace();
            GameClient.getInstance().showError(ex);
        }
    }
}
