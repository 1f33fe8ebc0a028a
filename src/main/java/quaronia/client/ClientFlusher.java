package quaronia.client;

/**
 * The client service task to flush the client.
 */
public class ClientFlusher implements Runnable {
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client
     */    
    public ClientFlusher(GameClient client) {
        this.client = client;
    }

    public void run() {
        client.flush();
    }
}
