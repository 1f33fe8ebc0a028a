package quaronia.client;

/**
 * Cancels the chart loader when its flag is enabled.
 *
 */
public class ConditionalRefreshTask implements Runnable {

    /** The loader. */
    private final ChartLoaderThread loader;

    /**
     * Instantiates a new refresh task.
     * 
     * @param loader the thread to cancel.
     */
    public ConditionalRefreshTask(ChartLoaderThread loader) {
        this.loader = loader;
    }

    /**
     * Cancel the loader.
     * 
     * @see Runnable#run()
     */
    @Override
    public void run() {
    	if (!GameClient.debugFlag) {
    		if (!loader.getRunFlag().enabled)
    			return;
    	}
        loader.cancel();
    }
}
