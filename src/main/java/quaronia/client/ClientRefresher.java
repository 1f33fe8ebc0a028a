package quaronia.client;

/**
 * A task that runs a {@link GameClient} refresh.
 */
public class ClientRefresher implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client to refresh
     */
    public ClientRefresher(GameClient client) {
        this.client = client;
    }

    public void run() {
        client.refresh();
    }
}
