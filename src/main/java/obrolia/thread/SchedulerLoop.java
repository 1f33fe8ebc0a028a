/*
 * Helper loop that waits on its own monitor and, each time it is notified, wakes the scheduler it
 * was built for; an escaping exception ends it.
 */
package obrolia.thread;

public class SchedulerLoop implements Runnable {

   private final ThreadScheduler scheduler;

   public SchedulerLoop(ThreadScheduler schedulerToManage) {
      this.scheduler = schedulerToManage;
   }

   public void run() {
      try {
         while (true) {
            synchronized (this) {
               this.wait();
            }

            ThreadScheduler.notifyScheduler(scheduler);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
