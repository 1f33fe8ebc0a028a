/*
 * Base class for a unit of work run by a PoolWorker: subclasses supply perform, and the final
 * execute wraps it, printing any exception, calling the listener and marking the task finished. A
 * new task has normal thread priority and a fresh IdentityToken, and WorkerPool.submit refuses it
 * once finished until reset clears the flag.
 */
package obrolia.task;

public abstract class Task
{
   private int priority;
   private Token token;
   private TaskListener listener;
   private boolean finished = false;
   private Thread worker;

   public Task()
   {
      setPriority(Thread.NORM_PRIORITY);
      setToken(new IdentityToken());
   }

   public void reset()
   {
      finished = false;
   }

   public void setListener(TaskListener aListener)
   {
      listener = aListener;
   }

   public void setPriority(int aPriority)
   {
      priority = aPriority;
   }

   public int getPriority()
   {
      return(priority);
   }

   public void setWorker(PoolWorker aWorker)
   {
      worker = aWorker;
   }

   public void cancel()
   {
      // A finished task is left alone, and a task that is not yet bound to a worker is not
      // affected by cancel.
      if (isFinished())
         return;

      if (worker != null)
         worker.interrupt();
   }

   public void setToken(Token aToken)
   {
      token = aToken;
   }

   public Token getToken()
   {
      return(token);
   }

   public boolean isFinished()
   {
      return(finished);
   }

   public final void execute()
      throws InterruptedException
   {
      try {
         perform();
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // The listener runs before finished is set, so isFinished still returns false inside
      // taskFinished.
      if (listener != null)
         listener.taskFinished(this);

      // Reached even when perform throws, because the catch above takes every Exception.
      finished = true;
   }

   public abstract void perform()
      throws Exception;
   
}
