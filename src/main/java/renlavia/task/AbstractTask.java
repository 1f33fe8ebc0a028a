/*
 * Base for a unit of work: execute runs the subclass's doWork once, sets succeeded or failed to
 * match the outcome, and prints any Throwable to stderr instead of rethrowing it.
 */
package renlavia.task;

public abstract class AbstractTask
{
    private boolean succeeded = false;

    private boolean failed = false;

    public static boolean altPath = false;

    /**
     *  If an error occurs, this will be printed to stderr
     */
    public final void execute() throws InterruptedException
    {
        try
        {
            doWork();
            succeeded = true;
        }
        catch(Throwable exe)
        {
            failed = true;
            exe.printStackTrace();
        }
    }

    /**
     * Subclasses put the work here; execute catches anything it throws.
     */
    abstract public void doWork() throws Exception;

    public boolean isSucceeded()
    {
        return succeeded;
    }

    public boolean isFailed()
    {
        return failed;
    }
}
