package quaronia.client;

/**
 * A task that attaches the client and resets its state.
 */
public class ClientStarter implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client
     */
    public ClientStarter(GameClient client) {
        this.client = client;
    }

    public void run() {
        GameClient.attach(client, null);
        client.resetState();
    }
}
