package quaronia.client;

/**
 * A task that will initialize the client.
 */
public class ClientInitializer implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client to initialize
     */
    public ClientInitializer(GameClient client) {
        this.client = client;
    }

    public void run() {
        GameClient.initialize(client);
    }
}
