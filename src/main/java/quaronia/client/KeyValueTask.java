package quaronia.client;

/**
 * Command for key/value selection from the user.
 * 
 * @see GameClient
 */
public class KeyValueTask implements Runnable {
    private final GameClient client;
    
    /** The key. */
    private String key;

    /** The value. */
    private String value;

    /**
     * Instantiates a new key value task.
     * 
     * @param key the key.
     * @param value the value.
     */
    public KeyValueTask(GameClient client, String key, String value) {
        this.client = client;
    	this.key = key;
        this.value = value;
    }

    /**
     * Store the selected value.
     * 
     * @see Runnable#run()
     */
    public void run() {
        client.setKeyValue(key, value);
    }
}
