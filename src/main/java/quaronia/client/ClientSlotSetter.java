package quaronia.client;

/**
 * The client service task to set the client slot.
 */
public class ClientSlotSetter implements Runnable {
    private int slot;
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client
     * @param slot the target slot
     */    
    public ClientSlotSetter(GameClient client, int slot) {
        this.client = client;
        this.slot = slot;
    }

    public void run() {
        client.setSlot(slot);
    }
}
