/*
 * Runs tasks for a WorkerPool on its own thread, which the constructor starts. The thread waits on
 * its own monitor until assign hands it a task, then runs that task's execute while still holding
 * the monitor. Afterwards it clears the task's worker link and puts itself back in the pool
 * through returnWorker, so submit can reuse it. An InterruptedException that reaches the loop ends
 * it for good, while any other exception is printed and the worker keeps serving.
 */
package obrolia.task;

public class PoolWorker extends Thread
{
   private Task task;
   private WorkerPool pool;
   private boolean running;

   public PoolWorker(WorkerPool aPool)
   {
      super(decodeString(""));
      pool = aPool;
      // Set before start, so the new thread enters its loop instead of leaving run at once.
      running = true;
      // The thread may start before the pool has stored this worker, which is harmless because it
      // just waits while task is null.
      start();
   }

   public boolean isRunning()
   {
      return(running);
   }

   public synchronized void assign(Task aTask)
   {
      task = aTask;
      setPriority(task.getPriority());
      // The back-link lets Task.cancel interrupt this thread.
      task.setWorker(this);
      notifyAll();
   }

   public void run()
   {
      while (running) {
         try {
            synchronized (this) {
               // The loop re-checks after every wakeup, so a spurious wakeup waits again and
               // destroy can wake it with running false.
               while (running && task == null)
                  wait();
               if (running && task != null)
                  task.execute();
            }

         }
         catch (InterruptedException e) {
            e.printStackTrace();
            running = false;
         }
         catch (Exception e) {
            e.printStackTrace();
         }
         finally {
            // This runs whether the task ran, threw or was interrupted, so even a stopped worker
            // is returned to the pool, where submit swaps it for a new one.
            if (task != null)
               task.setWorker(null);
            task = null;
            pool.returnWorker(this);
         }
      }
   }

   public void destroy()
   {
      // Cleared before notifying, so the woken loop skips execute and leaves run.
      running = false;
      synchronized (this) {
         notifyAll();
      }
   }

   // Reverses the XOR scrambling applied to string constants.
   private static String decodeString(String s)
   {
      char[] chars = s.toCharArray();
      int i = 0;
      // Each char is XORed with one of five keys chosen by its index modulo 5, so index 7 uses the
      // key for case 2, and applying the method twice restores the input.
      while (i < chars.length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 105;
               break;
            case 1:
               key = 45;
               break;
            case 2:
               key = 61;
               break;
            case 3:
               key = 93;
               break;
            default:
               key = 111;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }
      return(new String(chars));
   }
}
