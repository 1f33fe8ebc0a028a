package quaronia.client;

/**
 * Runnable that will reset the client.
 */
public class ClientReset implements Runnable {
    private final GameClient client;

    public ClientReset(GameClient client) {
        this.client = client;
    }

    public void run() {
        client.resetState();
    }
}
