package quaronia.client;

/**
 * The client service task to pass a name to the client.
 */
public class ClientNameNotifier implements Runnable {
    private String name;

    /**
     * Constructor.
     * 
     * @param name the name
     */    
    public ClientNameNotifier(String name) {
        this.name = name;
    }

    public void run() {
        GameClient.getInstance().notifyName(name);
    }
}
