/*
 * Base for worker threads that stop by cooperation. A FlagHolder run flag is set true by begin()
 * just before the thread starts and set false by cancel(), which also interrupts the thread.
 * Subclasses read getRunFlag().enabled between steps to learn that they should stop. Calling
 * start() directly skips setting the flag.
 */
package quaronia.client;

import quaronia.util.log.Logger;

/**
 * Base class for an abortable worker thread.
 */
public abstract class ClientWorkerThread extends Thread {
    private FlagHolder runFlag;
    /**
     * Keeps the name given to the constructor, separate from Thread's own name, which setName can
     * change.
     */
    private String threadName;

    /**
     * Constructor.
     * 
     * @param name the thread name
     */
    public ClientWorkerThread(String name) {
        super(name);
        this.threadName = name;
        this.runFlag = new FlagHolder();
        // With NORM_PRIORITY at 5 this gives 9, one below MAX_PRIORITY.
        this.setPriority(Thread.NORM_PRIORITY + 4);
    }

    public String getThreadName() {
        return threadName;
    }

    public FlagHolder getRunFlag() {
        return runFlag;
    }

    /**
     * Start this thread running.
     */
    public final void begin() {
        // The flag is set before start() so that run never sees it false on entry.
        runFlag.enabled = true;
        Logger.logMessage(
            //$ENCODE-STRING$
            "" + getThreadName() +
            "");
        start();
    }

    /**
     * Stop this thread.
     */
    public void cancel() {
        // The flag is cleared before interrupting, so the interrupted thread sees that it was
        // cancelled. Any Throwable is logged and never passed on to the caller.
        try {
            runFlag.enabled = false;
            Logger.logMessage(
                //$ENCODE-STRING$
                "" + getThreadName() +
                "");
            interrupt();
            Logger.logMessage(
                //$ENCODE-STRING$
                "" + getThreadName() +
                "");
        } catch (Throwable exc) {
            Logger.logMessage(
                //$ENCODE-STRING$
                "" + getThreadName() +
                "");
            Logger.logThrowable(exc);
        }
    }
}
