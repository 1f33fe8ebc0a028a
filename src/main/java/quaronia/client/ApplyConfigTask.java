package quaronia.client;

import quaronia.server.config.ServerSettings;

/**
 * Command to apply a server config.
 *
 * @see GameClient
 */
public class ApplyConfigTask implements Runnable {

    /** The server settings. */
    private ServerSettings config;
    
    private final GameClient client;

    /**
     * Instantiates a new apply config task.
     * 
     * @param config The server settings.
     */
    public ApplyConfigTask(GameClient client, ServerSettings config) {
        this.client = client;
    	this.config = config;
    }

    /**
     * Applies the config.
     *
     * @see Runnable#run()
     */
    public void run() {
        client.applyConfig(config);
    }
}
