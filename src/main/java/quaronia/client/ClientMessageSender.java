package quaronia.client;

/**
 * The client service task to send a message.
 */
public class ClientMessageSender implements Runnable {
    private String text;
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client to send the message
     * @param text the message text
     */
    public ClientMessageSender(GameClient client, String text) {
        this.client = client;
        this.text = text;
    }

    public void run() {
        client.sendMessage(text);
    }
}
