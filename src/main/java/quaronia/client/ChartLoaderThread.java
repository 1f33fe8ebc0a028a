/*
 * Loads a chart file in the background, turns it into a level and runs that level, showing
 * progress in a popup on the loading page. The stages run in order: loadChart, then
 * GameClient.buildLevel, then GameClient.runLevel, all sharing one progress value and this
 * thread's run flag. After each stage the thread ends early, either silently when the loadFlag
 * snapshot taken at the start was set, or through abort when cancel() has cleared the run flag.
 * Any exception cancels loading and is handed to the client.
 */
package quaronia.client;

import quaronia.config.ConfigElement;
import quaronia.data.DataPaths;
import quaronia.environment.Chart;
import quaronia.gui.widget.WProgressPopup;
import quaronia.server.config.ServerSettings2;
import quaronia.util.WrappedException;
import quaronia.util.log.Logger;
import quaronia.util.NamedValue;
import quaronia.util.TextPair;
import obrolia.resource.DirectoryResourceManager;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

import java.io.File;

/**
 * Worker thread that loads a {@link Chart} and runs the level.
 */
public class ChartLoaderThread extends ClientWorkerThread {
    private String label;
    private String chartFile;
    private NamedValue progress;

    /**
     * Takes the label from the element's first value and the chart file name from its second.
     */
    public ChartLoaderThread(ConfigElement elem) {
        this(elem.getFirst(), elem.getSecond());
    }

    /**
     * Constructor.
     * 
     * @param label the chart label
     * @param chartFile the chart file name
     */
    public ChartLoaderThread(String label, String chartFile) {
        super(
            //$ENCODE-STRING$
            "");
        this.label = label;
        this.chartFile = chartFile;
        this.progress = new TextPair();
    }

    public void run() {
        // Read once, so later changes to GameClient.loadFlag, including the flip in loadChart, do
        // not change this run's early returns.
        boolean done = GameClient.loadFlag;
        try {
            GameClient client = GameClient.getInstance();
            client.resetState();
            FlagHolder flag = getRunFlag();
            progress.setName(
                //$ENCODE-STRING$
                "");
            progress.setValue(
                //$ENCODE-STRING$
                "");
            // The popup displays the shared progress value, and its task is bound to this thread.
            client.showPopup(new WProgressPopup(
                progress, new ConditionalRefreshTask(this)));
            client.openLoadingPage();
            Chart chart = loadChart(progress);
            // When the snapshot was set, the thread returns with no abort cleanup and no further
            // stages.
            if (done) {
                return;
            }

            // A cleared flag means cancel() ran while the chart was loading, so the level is never
            // built.
            if (!flag.enabled) {
                abort();
                return;
            }

            ServerSettings2 level =
                client.buildLevel(chart, progress, flag);
            // The flag is read straight after the build, before the snapshot check, so a cancel
            // during the build still leads to abort.
            boolean aborted = !flag.enabled;
            if (done) {
                return;
            }

            if (aborted) {
                abort();
                return;
            }

            client.runLevel(level, progress, flag);
            if (done) {
                return;
            }

            aborted = !flag.enabled;
            if (aborted) {
                abort();
                return;
            }
        } catch (Exception exc) {
            // Any failing stage ends up here, including the WrappedException from loadChart, and
            // the thread skips abort's reset and finish steps.
            GameClient client = GameClient.getInstance();
            client.cancelLoading();
            client.handleError(exc);
        }
    }

    /**
     * Cancels loading first, then resets client state and only then finishes loading, logging
     * around the cancel.
     */
    private void abort() {
        Logger.logMessage(
            //$ENCODE-STRING$
            "");
        GameClient client = GameClient.getInstance();
        client.cancelLoading();
        Logger.logMessage(
            //$ENCODE-STRING$
            "");
        client.resetState();
        client.finishLoading();
    }

    /**
     * Puts the label into the progress value, resolves the chart file against the data directory
     * and reads it through the resource manager singleton. If that singleton is not a
     * DirectoryResourceManager, the cast throws, and the catch wraps the error like any read
     * failure.
     */
    public Chart loadChart(NamedValue value) throws WrappedException {
        Chart result;
        boolean turn = GameClient.loadFlag;
        value.setValue(
            //$ENCODE-STRING$
            "" + label);
        try {
            File chartPath = new File(DataPaths.getDataDir(), chartFile);
            result = (Chart)((DirectoryResourceManager)ResourceManager.getInstance()).readFile(chartPath);
        } catch (Exception exc) {
            exc.printStackTrace();
            // The wrapped message includes the chart file name, so a report shows which file
            // failed.
            throw new WrappedException(
                exc,
                //$ENCODE-STRING$
                "" + chartFile +
                //$ENCODE-STRING$
                "");
        }

        // While ResourceBase.enabled is set, GameClient.loadFlag becomes the opposite of the value
        // read on entry.
        if (ResourceBase.enabled) {
            GameClient.loadFlag = !turn;
        }
        return result;
    }

    /**
     * Replaces the progress text before clearing the run flag and interrupting, so the popup
     * changes as soon as cancel is called.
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
