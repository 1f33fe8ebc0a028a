package quaronia.client;

/**
 * A task that runs {@link GameClient#load} for a client.
 */
public class ClientLoader implements Runnable {
    private final GameClient client;

    public ClientLoader(GameClient client) {
        this.client = client;
    }

    public void run() {
        GameClient.load(client);
    }
}
