package renlavia.task;

/**
 *  A worker in the thread pool, is a new thread that supports
 *  fast executions ot tasks -  see usage of <code>wait</code>
 *  and <code>notify</code> methods.
 *
 *
 *          Most of the thread Exceptions are printed also to stderr
 */
public class PoolWorker extends Thread
{
    /** Current task to be executed by this worker */
    private AbstractTask task;

    /** The pool this worker is released back to after each run */
    private ThreadPool pool;

    /** Implements a loop persistant thread */
    private boolean   running;

    /**
     * Starts the worker thread.
     * @param pool the pool where this worker will live
     * @param priority the thread's priority
     */
    public PoolWorker(ThreadPool pool, int priority)
    {
        super(xorChars(""));
        this.pool = pool;
        this.setPriority(priority);
        this.running = true;
        this.start();
    }

    /**
     * @return true if executes within loop
     */
    public boolean isRunning()
    {
        return running;
    }

    /**
     * Assigns new task to this worker and wakes it up.
     *
     * @param task the task to execute
     */
    synchronized public void setTask(AbstractTask task)
    {
        this.task = task;
        notifyAll();
    }

    /**
     *  Just implements a persitent loop of assigning task - wait -
     *  and notifying back the pool. If interrupted, will signal 'not
     *  running' anymore.
     */
    public void run()
    {
        boolean alt = AbstractTask.altPath;
        while (running)
        {
            try
            {
                synchronized (this)
                {
                    while (running && task == null && !alt)
                        wait();

                    // Don't run after this instance is finally destroyed
                    if (alt || !running || task == null)
                        continue;

                    // run it
                    if (task != null)
                        task.execute();
                }
            }
            catch (InterruptedException exe)
            {
                exe.printStackTrace();
                this.running = false;
            }
            catch (Throwable thr)
            {
                thr.printStackTrace();
            }
            finally
            {
                this.task = null;
                pool.release(this);
            }
        }
    }

    /**
     * Ask running worker to stop its loop of activities
     */
    public void destroy()
    {
        this.running = false;
        synchronized (this)
        {
            notifyAll();
        }
    }


    private static String xorChars(String str)
    {
        char[] buf = str.toCharArray();
        for (int i=0; i < buf.length; i++)
        {
            buf[i] ^= (int)(i % 5 == 0?'@':(i % 5 == 1?')':(i % 5 == 2?'\u0014':
                                                             (i % 5 == 3?'n':'"'))));
        }
        return new String(buf);
    }

}
