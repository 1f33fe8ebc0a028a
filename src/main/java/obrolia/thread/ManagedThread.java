/*
 * Thread subclass that records whether start has been called, so callers can check it, and that
 * can wake threads waiting on its Runnable's monitor.
 */
package obrolia.thread;

public class ManagedThread extends Thread {

   public static final int DEFAULT_PRIORITY = 5;

   private boolean started = false;
   private Runnable target;

   public ManagedThread(ThreadGroup group, Runnable target) {
      super(group, target);
      this.target = target;
   }

   public int getDefaultPriority() {
      return DEFAULT_PRIORITY;
   }

   public synchronized boolean isStarted() {
      return started;
   }

   /**
    * The flag is set under the same lock as isStarted before the thread starts, so the scheduler's
    * check sees true from then on.
    */
   public synchronized void start() {
      this.started = true;
      super.start();
   }

   public void notifyTarget() {
      try {
         // notifyAll needs the target's monitor; any exception is printed, not rethrown.
         synchronized (target) {
            target.notifyAll();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
