package quaronia.client;

/**
 * A task that runs a {@link GameClient} update.
 */
public class ClientUpdater implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client to update
     */
    public ClientUpdater(GameClient client) {
        this.client = client;
    }

    public void run() {
        client.update();
    }
}
