/*
 * Pairs an event with the grid cell that GamePanel draws as a marker; addMarker creates these and
 * drawCells reads the cell.
 */
package quaronia.environment.test;

import quaronia.environment.quick.GridCell;

import renlavia.util.event.DefaultEvent;

public class QueuedEvent
{
   public DefaultEvent event;
   public GridCell marker;
   
   public QueuedEvent( DefaultEvent event, GridCell marker )
   {
      super();
      
      this.event = event;
      this.marker = marker;
   }
}
