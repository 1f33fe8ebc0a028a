/*
 * Draws the simulation in a window. paint clears to black, applies a transform that maps the world
 * coordinate range onto the window, then draws the queued marker cells, the entity bounds and a
 * square at each entity centre, taking entities from the Clock's iterator. GameService.dispatch
 * queues markers through addMarker, and GameService.onKeyReleased drops them through clear. Every
 * paint ends by notifying all threads waiting on the panel's monitor. That notification is what
 * lets waitForRepaint and refresh block until a repaint has run; the mouse listener can also wake
 * them.
 */
package quaronia.environment.test;

import quaronia.entity.Entity;
import quaronia.entity.GhostEntity;
import quaronia.environment.Clock;
import quaronia.environment.SensorBlipTracker;
import quaronia.environment.quick.GridCell;
import quaronia.environment.shape.test.GridWindow;
import quaronia.gui.GuiStyle;

import renlavia.util.event.DefaultEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.resource.ResourceBase;

public class GamePanel extends GridWindow
{
   public static final Color YELLOW2 = new Color( 255, 255, 0 );
   
   public static final Color GREEN2 = Color.green;

   public static final Color WHITE2 = Color.white;

   public static final Color DARK_GREEN2 = new Color( 0, 0x33, 0 );

   /*
    * drawing offsets
    */
   private int offsetY = 200;
   private int offsetX = 100;

   /**
    * Repaints and wakes waiters on each mouse release, so a click can unblock a thread stuck in
    * waitForRepaint or refresh.
    */
   private MouseReleaseListener mouseListener;

   /*
    * markers
    */
   private List entries;
   
   /**
    * Static flag that the drawing loops and every GameService entry point read; the static
    * GameService methods forward to the instance only while it is false.
    */
   public static boolean aborted;
   
   public GamePanel()
   {
      super();
      
      boolean aborted = GamePanel.aborted;
      addWindowListener( new WindowCloseHalter() );
      
      mouseListener = new MouseReleaseListener( this );
      addMouseListener( mouseListener );
       
      setBackground( Color.black );      
      // The window starts as an 800 by 800 frame at screen position 100,100; applyTransform scales
      // by the current height, so resizing rescales the drawing.
      setBounds( 100, 100, 800, 800 );
      
      entries = new ArrayList();
      
      // With cells of 1000 units and coordinates from -10000 to 10000, each axis spans 20000
      // units, which is 20 cells.
      setCellSize( 1000 );
      setMinCoord( -10000 );
      setMaxCoord( 10000 );
      
      if( aborted == true )
      {
         ResourceBase.enabled = !ResourceBase.enabled;
      }
   }
   
   /**
    * requests a repaint and waits until a paint wakes this thread
    */
   public synchronized void waitForRepaint()
   {
      // repaint only schedules the paint on the event thread; wait() releases this monitor so the
      // synchronized paint can run and its notifyAll can wake this thread.
      repaint();
      try
      {
         // Any notify on the panel ends the wait, including one from a mouse release; an interrupt
         // is printed and swallowed, so the method then returns without a paint.
         wait();
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }
   
   /**
    * scales the coordinate range to the window height and flips the y axis
    *
    * @param g graphics to transform
    */
   public void applyTransform( Graphics2D g )
   {
      boolean aborted = GamePanel.aborted;
      
      // Pixels per world unit: the window height plus 100, divided by the coordinate span. For a
      // height of 800 and a range of -10000 to 10000, f = 900 / 20000 = 0.045.
      double f = ( ( getHeight() + 100.0 )   / ( getMaxCoord() + Math.abs( getMinCoord() ) ) );
      // The negative y factor flips the y axis so that world y grows upward on screen.
      g.scale( f, -f );
      
      // The translate runs after the scale, so it is in world units. x shifts by 10000 + 100, so
      // world x = -10000 lands at 100 × 0.045 = 4.5 px; world y = 10000 lands at (10200 - 10000) ×
      // 0.045 = 9 px.
      g.translate( Math.abs( getMinCoord() ) + offsetX , -Math.abs( getMinCoord() ) - offsetY );
       
      if( ResourceBase.enabled == true )
      {
         GamePanel.aborted = !aborted;
      }
   }
   
   /**
    * @see java.awt.Container#paint( Graphics )
    */
   public synchronized void paint( Graphics g )
   {
      Graphics2D graphics = ( Graphics2D ) g;
      
      graphics.setColor( Color.black );
      // clearRect runs before the transform, so it covers the whole window in pixel coordinates.
      graphics.clearRect( 0, 0, getWidth(), getHeight() );
      
      applyTransform( graphics );
      
      // Markers are drawn first, so entity bounds and centres paint over them.
      drawCells( graphics );
      
      drawEntities( graphics );
      drawExtras( graphics );
      drawEntityCenters( graphics );
      
      // Waking waiters comes last, so a thread released from waitForRepaint sees a frame that has
      // been fully drawn.
      wakeWaiters();
   }
   
   public void drawCells( Graphics2D graphics )
   {
      // Markers are drawn in the order addMarker added them; later cells cover earlier ones.
      Iterator iter = entries.iterator();
      for(;;)
      {
         if( iter.hasNext() == false )
         {
            break;
         }
         Object obj = iter.next();
      
         if( obj instanceof QueuedEvent == false )
         {
            continue;
         }
         QueuedEvent tuple = ( QueuedEvent )obj;
         drawMarker( graphics, tuple.marker );
         
         if( GamePanel.aborted == true )
         {
            break;
         }
      }
   }
   
   public void drawMarker( Graphics2D graphics, GridCell marker )
   {
      graphics.setColor( GuiStyle.getHighlightPaletteColor( 3 ) );
      // Fills one cell-sized square whose corner is at the marker's x and y, in world units.
      graphics.fillRect( marker.getX(), marker.getY(), getCellSize(), getCellSize() );      
   }

   public void drawEntities( Graphics2D graphics )
   {
      boolean aborted = GamePanel.aborted;
      Iterator iter = Clock.getInstance().entityIterator();
      for(;;)
      {
         if( iter.hasNext() == false )
         {
            break;
         }
         try
         {
            Entity entity = ( Entity )iter.next();
            
            if( aborted == false )
            {
               // ghost
               if( entity instanceof GhostEntity )
               {
                  // A ghost's bounds come from its controller's tracker corners, not from
                  // getQuickBounds.
                  SensorBlipTracker tracker = (( quaronia.entity.GhostEntity )entity).getController();
                  
                  // outline the tracked area
                  graphics.setColor( GuiStyle.getBackgroundColor() );
                  graphics.drawRect( tracker.getMinCorner().getIntX(), tracker.getMinCorner().getIntY(),
                   tracker.getMaxCorner().getIntX() - tracker.getMinCorner().getIntX(),
                    tracker.getMaxCorner().getIntY() - tracker.getMinCorner().getIntY() );
               
                  if( aborted == false )
                  {
                     // Ghosts are only outlined; continue skips the fill used for other entities.
                     continue;
                  }
               }
               graphics.setColor( GuiStyle.getPaletteColor( 1 ) );
            }            
            // The width and height are the max corner minus the min corner of the entity's quick
            // bounds.
            graphics.fillRect( entity.getQuickBounds().getMin().getIntX(),
                  entity.getQuickBounds().getMin().getIntY(),
                   entity.getQuickBounds().getMax().getIntX() - entity.getQuickBounds().getMin().getIntX(),
                    entity.getQuickBounds().getMax().getIntY() - entity.getQuickBounds().getMin().getIntY() );
         }
         catch( Throwable t )
         {
            // A failure on one entity is reported and the loop moves on to the next.
            System.err.println( decode( "" ) );
            if( aborted == true )
            {
               break;
            }
         }
      }
   }
   
   public void addMarker( DefaultEvent event, GridCell cell )
   {
      // Paired with the event so the marker list can keep the event that produced each cell.
      entries.add( new QueuedEvent( event, cell ) );
   }
   
   public void drawEntityCenters( Graphics2D graphics )
   {
      graphics.setColor( GuiStyle.getAccentColor() );
      
      Iterator iter = Clock.getInstance().entityIterator();
      for(;;)
      {
         if( iter.hasNext() == false )
         {
            break;
         }
         try
         {
            Entity entity = ( Entity )iter.next();        
            // Draws a 100 by 100 square centred on the entity position, spanning from -50 to +50
            // on each axis.
            graphics.fillRect( 
                  entity.getPosition2().getIntX() - 50, 
                  entity.getPosition2().getIntY() - 50, 
                  100, 100 );
         }
         catch( Throwable t )
         {
            System.err.println( decode( "" ) );            
            if( GamePanel.aborted == true )
            {
               break;
            }
         }
      }      
   }
   
   /**
    * @see quaronia.environment.shape.test.GridWindow#clear()
    */
   public void clear()
   {
      // Drops every queued marker; the next paint then draws no cells.
      entries.clear();
   }

   public void refresh()
   {
      repaint();
      synchronized( this )
      {
         try
         {
            // Waits for two notifications, such as two paints, or a paint and a mouse release,
            // before returning.
            wait();
            wait();
         }
         catch( Exception e )
         {
            e.printStackTrace();
         }
      }
   }
   
   /**
    * wakes threads waiting for a paint
    */
   public void wakeWaiters()
   {
      synchronized( this )
      {
         // notifyAll rather than notify, because waitForRepaint, refresh and key handlers on
         // several threads can all be waiting at once.
         this.notifyAll();
      }
   }
   
   /**
    * XORs every character with a key cycling over five values
    */
   private static String decode( String value )
   {
      // XOR is its own inverse, so the same routine maps a string either way; the output is as
      // long as the input.
      char [] m = value.toCharArray();
      int i = 0;
      while (i < m.length)
      {
         switch( i % 5 )
         {
            case 0:
               m[ i ] = ( char )( m[ i ] ^ 'X' );
               break;
               
            case 1:
               m[ i ] = ( char )( m[ i ] ^ 'Z' );
               break;
               
            case 2:
               m[ i ] = ( char )( m[ i ] ^ 't' );
               break;
               
            case 3:
               m[ i ] = ( char )( m[ i ] ^ ')' );
               break;
               
            default:
               m[ i ] = ( char )( m[ i ] ^ 'u' );
               break;
         }
         i++;
      }
      return new String( m );
   }

}
