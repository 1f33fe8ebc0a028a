package quaronia.client;

/**
 * The client service task to set a name.
 */
public class ClientNameSender implements Runnable {
    private String name;

    /**
     * Constructor.
     * 
     * @param name the name
     */    
    public ClientNameSender(String name) {
        this.name = name;
    }

    public void run() {
        GameClient.getInstance().setName(name);
    }
}
