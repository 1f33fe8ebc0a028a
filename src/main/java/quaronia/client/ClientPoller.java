package quaronia.client;

/**
 * A task that runs a {@link GameClient} poll.
 */
public class ClientPoller implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client to poll
     */
    public ClientPoller(GameClient client) {
        this.client = client;
    }

    public void run() {
        client.poll();
    }
}
