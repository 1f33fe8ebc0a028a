/*
 * Holds an event and a segment shape together as two public, mutable fields that the constructor
 * sets.
 */
package quaronia.environment.test;

import quaronia.environment.shape.Segment;

import renlavia.util.event.DefaultEvent;

public class EventShape
{
   public DefaultEvent event;
   public Segment shape;
   
   public EventShape( DefaultEvent event, Segment shape )
   {
      super();
      
      this.event = event;
      this.shape = shape;
   }
}
