package quaronia.client;

/** 
 * Scheduled task for reporting error.
 * 
 * @see GameClient
 */
public class ErrorReportTask implements Runnable {
    /** The error object. */
    private Exception error;

    /**
     * Instantiates a new error report task.
     * 
     * @param e the error object.
     */
    public ErrorReportTask(Exception e) {
        this.error = e;
    }

    /**
     * Show the error.
     * 
     * @see Runnable#run()
     */
    public void run() {
        GameClient.getInstance().showError(error);
    }
}
