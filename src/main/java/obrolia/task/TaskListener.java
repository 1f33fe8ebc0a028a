/*
 * Callback that Task.execute invokes after perform returns or throws.
 */
package obrolia.task;

public interface TaskListener
{
   public void taskFinished(Task task);
   
}
