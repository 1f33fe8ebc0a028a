/*
 * Keeps a fixed number of PoolWorker threads and hands each submitted task to an idle one. The
 * workers list holds only idle workers: submit takes the first one and blocks in awaitIdle while
 * the list is empty. A worker re-adds itself through returnWorker when its task ends, which wakes
 * any waiters. awaitAllIdle waits until the list is back to its starting size, and shutdown stops
 * whichever workers are idle at that moment.
 */
package obrolia.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WorkerPool
{
   public static final int DEFAULT_SIZE = 10;

   private int size;
   private List workers;

   public WorkerPool()
   {
      this(DEFAULT_SIZE);
   }

   public WorkerPool(int aSize)
   {
      size = aSize;
      // The list is synchronized because workers add themselves back from their own threads, and
      // idleCount reads it without the pool lock.
      workers = Collections.synchronizedList(new ArrayList(size));
      for (int i = 0; i < size; ++i) {
         workers.add(createWorker());
      }
   }

   public synchronized void submit(Task task)
   {
      // A finished task is reported on standard error and dropped instead of being run again, so
      // the caller must call reset before resubmitting it.
      if (task.isFinished()) {
         new Exception(decodeString("")).printStackTrace();
         System.err.println(decodeString(""));
         System.out.flush();
         System.err.flush();
         return;
      }

      // submit keeps the pool lock through awaitIdle, and the wait inside releases that lock so
      // returnWorker can add a worker.
      awaitIdle();
      PoolWorker worker = (PoolWorker)workers.get(0);
      workers.remove(0);
      // A worker whose loop ended after an interrupt is still put back in the list, so it is
      // replaced here.
      if (!worker.isRunning())
         worker = createWorker();

      worker.assign(task);
   }

   private PoolWorker createWorker()
   {
      return(new PoolWorker(this));
   }

   public synchronized boolean hasIdleWorker()
   {
      return(workers.size() > 0);
   }

   public int idleCount()
   {
      return(workers.size());
   }

   public synchronized void awaitIdle()
   {
      while (workers.size() == 0) {
         try {
            wait();
         }
         catch (InterruptedException e) {
            // An interrupt is only reported, and the loop goes on waiting for an idle worker.
            System.err.println(this.getClass().getName() + decodeString(""));
            e.printStackTrace();
         }
      }
   }

   public synchronized void awaitAllIdle()
      throws Exception
   {
      // With the default size of 10, this returns once all ten workers are back in the list.
      while (workers.size() != size)
         wait();
   }

   protected synchronized void returnWorker(PoolWorker worker)
   {
      workers.add(worker);
      // Wakes callers blocked in awaitIdle or awaitAllIdle.
      notifyAll();
   }

   public void shutdown()
   {
      // Only idle workers are in the list, so busy workers are not destroyed here and re-add
      // themselves after their task.
      for (Iterator i = workers.iterator(); i.hasNext();) {
         ((PoolWorker)i.next()).destroy();
      }

      workers.clear();
   }

   // Reverses the XOR scrambling applied to string constants.
   private static String decodeString(String s)
   {
      char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 34;
               break;
            case 1:
               key = 54;
               break;
            case 2:
               key = 28;
               break;
            case 3:
               key = 98;
               break;
            default:
               key = 55;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }
      return(new String(chars));
   }
}
