package quaronia.client;

/**
 * Scheduled task that triggers the client's update.
 * 
 * @see GameClient
 */
public class ClientUpdateTask implements Runnable {
	private final GameClient client;
	
    /**
     * Instantiates a new client update task.
     * 
     * @param client the client to update.
     */
    public ClientUpdateTask(GameClient client) {
    	this.client = client;
    }

    /**
     * Runs the client's update.
     * 
     * @see Runnable#run()
     */
    public void run() {
        client.onUpdate();
    }
}
