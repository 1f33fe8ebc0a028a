package quaronia.client;

/**
 * Command for numeric action from the user.
 * 
 * @see GameClient
 */
public class IntActionTask implements Runnable {

    /** The slot. */
    private int value;
    
    private final GameClient client;

    /**
     * Instantiates a new int action task.
     * 
     * @param value the slot value.
     */
    public IntActionTask(GameClient client, int value) {
        this.client = client;
    	this.value = value;
    }

    /**
     * Sets the slot.
     * 
     * @see Runnable#run()
     */
    public void run() {
        client.setSlot(value);
    }
}
