/*
 * Runs a level that has already been built, showing progress with a back-page handler on the
 * loading page. The run flag is passed to GameClient.runLevel so that cancel() can stop it. After
 * the run, the client's loading is cancelled and its state reset when the loadFlag snapshot was
 * set or the flag was cleared. Errors other than an interruption are reported, and the thread
 * returns without that cleanup.
 */
package quaronia.client;

import quaronia.server.config.ServerSettings2;
import quaronia.util.NamedValue;
import quaronia.util.TextPair;
import quaronia.util.log.Logger;

/**
 * Worker thread that runs a level and shows the loading page.
 */
public class LevelLoaderThread
    extends ClientWorkerThread implements Runnable {
    private ServerSettings2 level;
    NamedValue progress;

    /**
     * Constructor.
     * 
     * @param level the server entry describing the level
     */
    public LevelLoaderThread(ServerSettings2 level) {
        super(
            //$ENCODE-STRING$
            "");
        this.level = level;
        this.progress = new TextPair();
    }

    public void run() {
        // The snapshot is taken once at the start, so changes to GameClient.loadFlag during the
        // run do not affect it.
        boolean done = GameClient.loadFlag;
        GameClient client = GameClient.getInstance();
        try {
            Logger.logMessage(
                //$ENCODE-STRING$
                "" + level.getName() +
                "");
            progress.setName(
                //$ENCODE-STRING$
                "");
            progress.setValue(
                //$ENCODE-STRING$
                "");
            client.showProgress(
                progress, new BackPageHandler(this));
            client.openLoadingPage();
            client.runLevel(level, progress, getRunFlag());
        } catch (InterruptedException exc) {
            // An interruption with the flag still set did not come from cancel(), so it is
            // reported as an error. After a cancel, only the cleanup below runs.
            boolean aborted = !getRunFlag().enabled;
            // When the snapshot is set, the error is reported, and the cleanup below then cancels
            // loading a second time and resets state.
            if (done) {
                client.cancelLoading();
                client.handleError(exc);
            } else if (!aborted) {
                Logger.logMessage(
                    //$ENCODE-STRING$
                    "");
                client.cancelLoading();
                client.handleError(exc);
            }
        } catch (Exception exc) {
            // The return skips the cancel-and-reset cleanup below.
            client.handleError(exc);
            return;
        }

        // The flag is read again here because cancel() may have cleared it after runLevel returned
        // normally.
        boolean aborted = !getRunFlag().enabled;
        if (done) {
            client.cancelLoading();
            client.resetState();
        } else {
            if (aborted) {
                Logger.logMessage(
                    //$ENCODE-STRING$
                    "");
                client.cancelLoading();
                client.resetState();
            }
        }
    }

    /**
     * Replaces the progress text before the base cancel clears the flag and interrupts the thread.
     */
    public void cancel() {
        progress.setName(
            //$ENCODE-STRING$
            "");
        progress.setValue(
            //$ENCODE-STRING$
            "");
        super.cancel();
    }
}
