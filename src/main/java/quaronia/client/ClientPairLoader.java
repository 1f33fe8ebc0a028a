package quaronia.client;

/**
 * This runnable sets a key and value on the client.
 */
public class ClientPairLoader implements Runnable {
    private String name;
    private String value;
    private final GameClient client;

    public ClientPairLoader(GameClient client, String name, String value) {
        this.client = client;
        this.name = name;
        this.value = value;
    }

    public void run() {
        client.setKeyValue(name, value);
    }
}
