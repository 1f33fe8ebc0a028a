package quaronia.client;

import quaronia.environment.Chart;
import quaronia.server.config.ServerSettings2;
import quaronia.util.NamedValue;

/**
 * A task that will build a level out of a {@link Chart}.
 */
public class ClientChartTask implements ClientTask {
    private Chart chart;
    private NamedValue progress;
    private FlagHolder runFlag;
    private ServerSettings2 result;
    private Exception error;
    private boolean finished;

    private final GameClient client;

    /**
     * Constructor.
     * 
     * @param client the client
     * @param chart the chart to build from
     * @param progress the progress updatable
     * @param runFlag the run flag
     */
    public ClientChartTask(GameClient client, Chart chart,
        NamedValue progress, FlagHolder runFlag) {
	    this.client = client;
	    this.finished = false;
	    this.chart = chart;
	    this.progress = progress;
	    this.runFlag = runFlag;
	    this.error = null;
	    this.result = null;
	    this.finished = false;
	}

	public void run() {
	    try {
            this.result = client.buildLevel(chart, progress, runFlag);
	    } catch (Exception exc) {
	        error = exc;
	    } finally {
	        finished = true;
	    }
    }

    /**
     * Accessor.
     * 
     * @return the built level
     * @see #isFinished()
     */
    public ServerSettings2 getResult() {
	    return result;
    }

    /**
     * Get the error that occurred during this task.
     * 
     * @return the error or <code>null</code> if no error occurred.
     * @see #isFinished()
     */
    public Exception getError() {
	    return error;
    }

    public boolean isFinished() {
        return finished;
    }
}
