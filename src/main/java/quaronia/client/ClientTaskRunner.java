package quaronia.client;

import quaronia.util.NamedValue;

/**
 * A {@link ClientTask} implementation that passes a
 * {@link NamedValue} to the client.
 */
public class ClientTaskRunner implements ClientTask {
    private boolean finished;
    private NamedValue progress;
    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client
     * @param progress the progress
     */
    public ClientTaskRunner(GameClient client, NamedValue progress) {
        this.client = client;
        finished = false;
        this.progress = progress;
    }

    public void run() {
        try {
            client.loadNamedValue(progress);
        } catch (Exception exc) {
	        exc.printStackTrace();
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
