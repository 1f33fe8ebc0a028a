package quaronia.client;

/**
 * This runnable passes a pair to the client as a message.
 */
public class ClientPairHandler implements Runnable {
    private String name;
    private String value;
    private final GameClient client;

    public ClientPairHandler(GameClient client, String name, String value) {
        this.client = client;
        this.name = name;
        this.value = value;
    }

    public void run() {
        client.addMessage(name, value);
    }
}
