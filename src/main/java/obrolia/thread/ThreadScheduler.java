/*
 * Runs registered ManagedThreads one after another: runThreads notifies a helper SchedulerLoop
 * thread, then for each thread raises its priority, starts it if needed, waits up to two seconds
 * or until the loop calls wakeUp, and lowers it again. The shared static tickCount steers the
 * path: while it is zero, an empty list returns early; once it is nonzero, runThreads returns
 * after raising and notifying the first thread. newThread increments tickCount whenever
 * ResourceBase.enabled is set.
 */
package obrolia.thread;

import java.util.ArrayList;
import java.util.List;

import obrolia.resource.ResourceBase;

public class ThreadScheduler {

   /**
    * Registered threads in insertion order; runThreads walks them by index.
    */
   private List threads;

   private Thread thread;
   private SchedulerLoop loop;
   /**
    * Set by wakeUp from the loop thread and cleared after each wait in runThreads.
    */
   private boolean notified;
   private boolean running;

   public static final int MAX_PRIORITY = 10;
   public static final int HIGH_PRIORITY = 6;

   public static final int MEDIUM_PRIORITY = 3;
   public static final int LOW_PRIORITY = 1;

   public static int tickCount;

   public ThreadScheduler() {
      super();
      int flag = tickCount;

      notified = true;
      running = false;

      threads = new ArrayList();

      // The loop thread starts here and blocks until runThreads notifies it.
      loop = new SchedulerLoop(this);
      thread = new Thread(loop);
      thread.setPriority(MEDIUM_PRIORITY);
      thread.start();

      // A nonzero tickCount at construction flips the shared ResourceBase.enabled flag.
      if (flag != 0) {
         ResourceBase.enabled = !ResourceBase.enabled;
      }
   }

   public boolean isRunning() {
      return running;
   }

   public void runThreads() {
      int flag = tickCount;

      if (flag == 0) {
         if (threads.size() == 0) {
            return;
         }

         running = true;
      }

      // The loop answers this with wakeUp, which notifies this scheduler's monitor; a notify that
      // arrives before the wait below begins is not kept, so that wait can then last the full two
      // seconds.
      synchronized (loop) {
         loop.notify();
      }


      for (int i = 0; i < threads.size(); i++) {

         ManagedThread thread = (ManagedThread) threads.get(i);
         ThreadGroup group = thread.getThreadGroup();
         // The group's ceiling is raised first because setPriority caps a thread at its group's
         // maximum.
         group.setMaxPriority(HIGH_PRIORITY);
         thread.setPriority(HIGH_PRIORITY);
         thread.notifyTarget();
         try {
            if (flag != 0) {
               return;
            }

            if (flag != 0) {
               thread.start();
            } else {
               if (!thread.isStarted()) {
                  thread.start();
               }
            }

            synchronized (this) {
               this.wait(2000);
            }

            if (flag != 0) {
               notified = false;
            } else {
               if (notified) {
                  notified = false;
               }
            }

         } catch (Exception e) {
            e.printStackTrace();
         }

         // Dropping to low priority and yielding hands the processor on before the next thread's
         // turn.
         thread.setPriority(LOW_PRIORITY);
         Thread.yield();

         if (flag != 0) {
            break;
         }
      }
      running = false;
   }


   public ManagedThread newThread(Runnable runnable) {
      int flag = tickCount;
      // Each thread gets its own group, capped at high priority.
      ThreadGroup group = new ThreadGroup(decodeString(""));
      group.setMaxPriority(HIGH_PRIORITY);

      ManagedThread thread = new ManagedThread(group, runnable);
      thread.setPriority(LOW_PRIORITY);
      addThread(thread);

      if (ResourceBase.enabled) {
         flag++;
         tickCount = flag;
      }

      return thread;
   }

   public void removeThread(Thread thread) {
      threads.remove(thread);
   }


   private void addThread(Thread thread) {
      thread.setPriority(LOW_PRIORITY);
      threads.add(thread);
   }

   private void wakeUp() {
      notified = true;
      synchronized (this) {
         this.notify();
      }
   }

   static void notifyScheduler(ThreadScheduler scheduler) {
      scheduler.wakeUp();
   }

   // XORs each character with a key chosen by its index modulo 5.
   private static String decodeString(String encoded) {
      // Applying the same keys again restores the input; for example, index 7 uses key 7 % 5 = 2.
      char[] stringChars = encoded.toCharArray();

      int length = stringChars.length;

      int j = 0;
      while (j < length) {
         char stringChar = stringChars[j];

         switch (j % 5) {
            case 0:

               stringChar = (char) (stringChar ^ '\35');
               break;
            case 1:

               stringChar = (char) (stringChar ^ '9');
               break;
            case 2:

               stringChar = (char) (stringChar ^ '\22');
               break;
            case 3:
               stringChar = (char) (stringChar ^ 'g');
               break;
            default:
               stringChar = (char) (stringChar ^ 'w');
               break;
         }
         stringChars[j] = stringChar;
         j++;
      }
      return new String(stringChars);
   }

}
