/*
 * Orders tasks by descending priority and treats only equal objects as the same.
 */
package obrolia.task;

import java.util.Comparator;

public class TaskComparator implements Comparator
{
   private final Scheduler scheduler;

   public TaskComparator(Scheduler aScheduler)
   {
      scheduler = aScheduler;
   }
   
   public int compare(Object o1, Object o2)
   {
      if (o1.equals(o2))
         return(0);

      // Distinct tasks of equal priority never compare as equal.
      Task a = (Task)o1;
      Task b = (Task)o2;
      // Priorities 5 and 5 give 1 in either order, while 7 against 5 gives -1, which puts 7 first.
      if (a.getPriority() == b.getPriority())
         return(1);

      if (a.getPriority() >= b.getPriority())
         return (-1);
      else
         return (1);
   }

   public boolean equals(Object o)
   {
      return(o == this);
   }

}
