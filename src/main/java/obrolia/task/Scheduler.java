package obrolia.task;

import java.util.TreeSet;

/**
 * Hands tasks to a worker pool, the highest priority first.
 */
public class Scheduler implements Runnable
{
   private WorkerPool pool;
   private TreeSet tasks;

   public Scheduler(WorkerPool aPool)
   {
      pool = aPool;
      tasks = new TreeSet(new TaskComparator(this));
   }

   public synchronized void schedule(Task task)
   {
      tasks.add(task);
      notifyAll();
   }

   public void run()
   {
      try {
         while (true) {
            Task next;
            synchronized (this) {
               while (tasks.isEmpty())
                  wait();
               next = (Task)tasks.pollFirst();
            }
            pool.submit(next);
         }
      }
      catch (InterruptedException e) {
         e.printStackTrace();
      }
   }
}
