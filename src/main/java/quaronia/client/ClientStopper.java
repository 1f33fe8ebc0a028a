package quaronia.client;

/**
 * A task that runs a {@link GameClient}
 * {@link GameClient#stop()}.
 */
public class ClientStopper implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client to stop
     */
    public ClientStopper(GameClient client) {
        this.client = client;
    }

    public void run() {
        client.stop();
    }
}
