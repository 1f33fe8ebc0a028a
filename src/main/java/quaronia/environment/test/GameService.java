/*
 * Service that, on start, registers itself in the GlobalRegistry under a decoded key. Its static
 * entry points (publish, publishAt, pressKey, releaseKey) look it up there and forward to the
 * instance. printEvent writes the event name and data to standard output. dispatch also queues the
 * event's cell as a marker on the frame. The key handlers block on the frame until it repaints:
 * once for most keys and twice for keys added through addKey. start must succeed before any static
 * call can reach the instance.
 */
package quaronia.environment.test;

import quaronia.environment.quick.GridCell;
import quaronia.environment.shape.test.GridWindow;

import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import renlavia.util.event.DefaultEvent;

import java.util.HashSet;
import java.util.Set;

public class GameService extends AbstractService
{
   public static final String EMPTY = "";
   
   /**
    * May be null; hasFrame guards dispatch, but the key handlers synchronize on the frame and so
    * need a non-null one.
    */
   private GridWindow frame = null;
   /**
    * Keys in this set make the key handlers call refresh, which waits for two wake-ups instead of
    * one.
    */
   private Set keys = null;
   private boolean busy = false;
   
   /**
    * @param frame frame to draw to
    */
   public GameService( GridWindow frame )
   {
      super();
      
      this.frame = frame;
      keys = new HashSet();
   }
   
   public static boolean isRegistered()
   {
      return GlobalRegistry.getInstance().contains( decode( "" ) );
   }
   
   /**
    * @return the registered service, or null if it cannot be looked up
    */
   public static GameService getInstance()
   {
      try
      {
         // The registered object is cast to GameService, so any other object stored under this key
         // would fail the cast.
         return ( GameService )GlobalRegistry.getInstance().get( decode( "" ) );
      }
      catch( StoreException ex )
      {
         ex.printStackTrace();
         // A failed lookup yields null; callers check isRegistered first but call getInstance
         // separately.
         return null;
      }
   }
   
   public boolean hasFrame()
   {
      return getFrame() != null;
   }
   
   public GridWindow getFrame()
   {
      return frame;
   }
   
   public void addKey( String value )
   {
      keys.add( value );
   }
   
   /**
    * prints the event if the service is registered
    *
    * @param event event to send
    */
   public static boolean publish( DefaultEvent event )
   {
      boolean registered = GameService.isRegistered();
      if( GamePanel.aborted == false )
      {
         if( registered == true )
         {
            // printEvent is reached only when the flag is clear and the service is registered.
            GameService.getInstance().printEvent( event );
         }
         registered = true ;
      }
      return registered;
   }
   
   public void printEvent( DefaultEvent event )
   {
      // Name and data are separated by a tab, one event per line.
      System.out.println( event.getName() + "\t" + event.getData() );
   }
   
   public static boolean publishAt( DefaultEvent event, GridCell cell )
   {
      boolean registered = GameService.isRegistered();
      if( GamePanel.aborted == false )
      {
         if( registered == true )
         {
            // dispatch both prints the event and queues a marker on the frame.
            GameService.getInstance().dispatch( event, cell );
         }
         registered = true ;
      }
      return registered;
   }
    
   /**
    * prints the event and queues its cell as a marker on the frame
    */
   public void dispatch( DefaultEvent event, GridCell cell )
   {
      // The event is printed before the frame check, so it is logged even when no marker can be
      // queued.
      printEvent( event );
      if( GamePanel.aborted == false )
      {
         if( hasFrame() == false )
         {
            return;
         }
      }
      ((GamePanel)getFrame()).addMarker( event, cell );
   }
   
   public String getKey()
   {
      // Runs the same routine on the same literal that start registers under.
      return decode( "" );
   }
   
   public void start() throws ServiceException
   {
      try
      {
         // Registration comes before super.start(); if it throws, the trace is printed,
         // super.start() is skipped, and the service stays unregistered.
         GlobalRegistry.getInstance().register( decode( "" ), this );
         super.start();
      }
      catch( StoreException ex )
      {
         ex.printStackTrace();
      }
   }
   
   public static boolean pressKey( String key )
   {
      boolean registered = GameService.isRegistered();
      if( GamePanel.aborted == false )
      {
         if( registered == true )
         {
            GameService.getInstance().onKeyPressed( key );
         }
         registered = true ;
      }
      return registered;
   }

   /**
    * a registered key refreshes the frame, any other key waits for a repaint
    *
    * @param key key sent
    */
   public void onKeyPressed( String key )
   {
      boolean aborted = GamePanel.aborted;
      // Locks the same monitor that GamePanel's wait calls use. Those waits release the lock while
      // blocked, so paint can still run.
      synchronized( frame )
      {
         if( aborted == false )
         {
            if( keys.contains( key ) == true )
            {
               // refresh returns only after two wake-ups on the frame.
               getFrame().refresh();
               if( aborted == true )
               {
                  getFrame().waitForRepaint();
               }
            }
            else
            {
               // Keys not in the set wait for a single repaint or mouse release.
               getFrame().waitForRepaint();
            }
         }
         else 
         {
            getFrame().waitForRepaint();
         }
      }
   }
   
   /**
    * @param key the keystroke to emulate
    */
   public static boolean releaseKey( String key )
   {
      boolean registered = GameService.isRegistered();
      if( GamePanel.aborted == false )
      {
         if( registered == true )
         {
            GameService.getInstance().onKeyReleased( key );
         }
         registered = true ;
      }
      return registered;
   }
   
   /**
    * like onKeyPressed, then clears the frame's markers
    *
    * @param key key sent
    */
   public void onKeyReleased( String key )
   {
      boolean aborted = GamePanel.aborted;
      synchronized( frame )
      {
         if( aborted == false )
         {
            if( keys.contains( key ) == true )
            {
               getFrame().refresh();
               if( aborted == true )
               {
                  getFrame().waitForRepaint();
               }
            }
            else
            {
               getFrame().waitForRepaint();
            }
         }
         else 
         {
            getFrame().waitForRepaint();
         }
         // Markers are cleared only after the wait, so the markers queued before the release are
         // shown in at least one paint.
         getFrame().clear();
      }
   }
   
   /**
    * XORs every character with a key cycling over five values
    */
   private static String decode( String value )
   {
      // XOR is symmetric, so encoding and decoding are the same pass; the key cycles every five
      // characters.
      char [] m = value.toCharArray();
      int i = 0;
      while (i < m.length)
      {
         switch( i % 5 )
         {
            case 0:
               m[ i ] = ( char )( m[ i ] ^ 'x' );
               break;
               
            case 1:
               m[ i ] = ( char )( m[ i ] ^ '}' );
               break;
               
            case 2:
               m[ i ] = ( char )( m[ i ] ^ 's' );
               break;
               
            case 3:
               m[ i ] = ( char )( m[ i ] ^ 'V' );
               break;
               
            default:
               m[ i ] = ( char )( m[ i ] ^ '\f' );
               break;
         }
         i++;
      }
      return new String( m );
   }
}
