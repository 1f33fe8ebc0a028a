package quaronia.client;

import quaronia.util.log.Logger;

/**
 * A task that will run the client shutdown.
 */
public class ClientShutdownTask implements ClientTask {
    private final GameClient client;

    private boolean finished;

    /**
     * Constructor.
     * 
     * @param client the client
     */
    public ClientShutdownTask(GameClient client) {
        this.client = client;
        finished = false;
    }

    public void run() {
        try {
            client.runShutdown();
        } finally {
            Logger.logMessage(
                //$ENCODE-STRING$
                "");
            finished = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
