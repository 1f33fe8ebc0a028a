package quaronia.client;

/**
 * The client service task to send a key and a value.
 */
public class ClientKeyValueSender implements Runnable {
    private String key;
    private String value;

    /**
     * Constructor.
     * 
     * @param key the element key
     * @param value the element value 
     */    
    public ClientKeyValueSender(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void run() {
        GameClient.getInstance().sendKeyValue(key, value);
    }
}
