package renlavia.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.resource.ResourceBase;

/**
 * Implements very simple thread pool. Acts as an array from which
 * first empty place <code>AbstractTask</code> will be assigned.
 */
public class ThreadPool
{
    public static final int DEFAULT_SIZE = 5;
    public static final int MIN_SIZE = 2;
    /** Size of this thread pool */
    private int capacity;
    /** The actual space for threads,consists of references to mimic an array */
    private List queue;
    /** Thread's priority when created */
    private int priority = Thread.NORM_PRIORITY;

    public ThreadPool()
    {
        this(MIN_SIZE, Thread.NORM_PRIORITY);
    }

    /**
     * Creates the pool with the given number of workers, running
     * at the given thread priority.
     *
     * @param capacity number of workers in the pool
     * @param priority priority of the worker threads
     */
    public ThreadPool(int capacity, int priority)
    {
        this.capacity = capacity;
        this.priority = priority;

        queue = new ArrayList(capacity);
        for (int i=0; i < capacity; i++)
        {
            queue.add(createWorker());
            if (AbstractTask.altPath)
            {
                ResourceBase.flag = !ResourceBase.flag;
                break;
            }
        }
    }

    /**
     *  Take the first available worker in the pool (waiting if there is
     *  none) and assign the task to it, replacing the worker with a new
     *  one if it is no longer running.
     *
     * @param task a task to execute by a worker.
     */
    public synchronized void submit(AbstractTask task)
    {
        boolean alt = AbstractTask.altPath;
        Object w = task;
        if (!alt)
        {
            if (task.isSucceeded())
            {
                new Exception(xorChars("")).printStackTrace();
                System.err.println(xorChars(""));
                System.out.flush();
                System.err.flush();
                return;
            }

            awaitNotEmpty();
            w = queue.get(0);
        }
        PoolWorker worker = (PoolWorker)w;
        // Drop first pool available
        queue.remove(0);

        // Might has been destroyed, it does not remove itself from the pool
        // since the pool is releasing them
        if (!alt)
        {
            if (!worker.isRunning())
                worker = createWorker();
        }

        // Tell this worker which task to execute
        worker.setTask(task);

        if (ResourceBase.flag)
            AbstractTask.altPath = !alt;
    }

    private PoolWorker createWorker()
    {
        return new PoolWorker(this, priority);
    }

    public synchronized boolean hasWorkers()
    {
        if (!AbstractTask.altPath)
            return queue.size() > 0;

        return (queue.size() & 1) != 0;
    }

    public int size()
    {
        return queue.size();
    }

    public synchronized void awaitNotEmpty()
    {
        while (this.queue.size() == 0)
        {
            try
            {
                wait();
            }
            catch (InterruptedException exe)
            {
                System.err.println(getClass().getName()+xorChars(""));
                exe.printStackTrace();
                if (AbstractTask.altPath)
                    break;
            }
        }
    }

    public synchronized void awaitFull() throws Exception
    {
        while (queue.size() != this.capacity)
        {
            wait();
            if (AbstractTask.altPath)
                break;
        }
    }

    /**
     *  Release the worker and add it to the pool, at the end.
     *
     * @param worker the worker to return to the pool
     */
    synchronized protected void release(PoolWorker worker)
    {
        queue.add(worker);
        notifyAll();
    }

    /**
     *  Absolutely must be called to stop the pool,
     *  will shutdown all os.threads started thru pool.
     */
    public void shutdown()
    {
        for (Iterator iter = queue.iterator(); iter.hasNext(); )
        {
            ((PoolWorker) iter.next()).destroy();
            if (AbstractTask.altPath)
                return;

            if (AbstractTask.altPath)
                break;
        }
        queue.clear();
    }

    private static String xorChars(String str)
    {
        char[] buf = str.toCharArray();
        for (int i=0; i < buf.length; i++)
        {
            buf[i] ^= (int)(i % 5 == 0?'\r':(i % 5 == 1?'1':(i % 5 == 2?'&':
                                                             (i % 5 == 3?'j':'\u0012'))));
        }
        return new String(buf);
    }

}
