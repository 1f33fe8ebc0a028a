/*
 * Program entry that builds and runs a visual test. It starts logging and the registry, opens a
 * GamePanel, and starts a GameService bound to that panel, with two keys added. It sets up a
 * scenario on a 10000 by 10000 chart. It loads an asteroid from the first argument and a vehicle
 * from the second, places them and a ghost entity, and then ticks forever. Each loop tick repaints
 * and sends a key release. That release blocks until the panel paints and then clears the markers,
 * so paints pace the loop.
 */
package quaronia.environment.test;

import quaronia.entity.Asteroid;
import quaronia.entity.AsteroidArchetype;
import quaronia.entity.GhostEntity;
import quaronia.entity.Vehicle;
import quaronia.environment.Chart;
import quaronia.environment.Clock;
import quaronia.environment.Scenario;
import quaronia.environment.Spawner;
import quaronia.environment.shape.test.VehicleLoader;
import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

public class Launcher extends VehicleLoader
{
   public static void main( String [] arg ) throws Exception
   {
      Logger.startup();
      
      GlobalRegistry.initialize();
      GamePanel panel = new GamePanel();      
      panel.setVisible( true );
      panel.repaint();
       
      GameService service = new GameService( panel );
      // The service must be started, and so registered, before the loop's releaseKey calls can
      // reach it.
      service.start();
      
      service.addKey( decode( "" ) );
      service.addKey( decode( "" ) );

      Chart chart = new Chart( decode( "" ), 10000.0, 10000.0 );
      Clock.setScenario( new Scenario( chart ) );
      
      // Three ticks run before any entity is added.
      Clock.getInstance().tick();      
      Clock.getInstance().tick();      
      Clock.getInstance().tick();      

      // arg[0] must name a resource that loads as an AsteroidArchetype; with fewer than two
      // arguments, the arg lookups throw ArrayIndexOutOfBoundsException.
      Asteroid roid =( Asteroid )( (AsteroidArchetype)loadResource(arg[0]) ).createEntity();
      roid.setCurrentPosition( new Position( new CoordsDouble( 0.0, 0.0 ), 0.0 ) );
      Spawner.getInstance().addEntity( roid );

      Vehicle ufo = loadVehicle( arg[1] );
      // The vehicle starts at (3000, 2000) and its velocity of (50, 50) moves it equally along x
      // and y.
      ufo.setCurrentPosition( new Position( new CoordsDouble( 3000.0, 2000.0 ), 0.0 ) );
      ufo.setVelocity( new Position( new CoordsDouble( 50.0, 50.0 ), 0.0 ) );
      Spawner.getInstance().addEntity(ufo);
      // The ghost is drawn as an outline of its tracker's area rather than as filled bounds.
      Spawner.getInstance().addEntity(new GhostEntity());
  
      
      // The loop has no exit; the process ends when the window is closed and WindowCloseHalter
      // halts the JVM.
      for(;;)
      {
         Clock.getInstance().tick();
         
         panel.repaint();
         
         // Blocks in onKeyReleased until the panel paints or a mouse release wakes it (twice if
         // the key is one added above), then clears the markers.
         GameService.releaseKey( decode( "" ) );
      }
   }
   
   /**
    * XORs every character with a key cycling over five values
    */
   private static String decode( String value )
   {
      // XOR is symmetric, so the same pass encodes and decodes; the five-value key repeats every
      // five characters.
      char [] m = value.toCharArray();
      int i = 0;
      while (i < m.length)
      {
         switch( i % 5 )
         {
            case 0:
               m[ i ] = ( char )( m[ i ] ^ '!' );
               break;
               
            case 1:
               m[ i ] = ( char )( m[ i ] ^ 127 );
               break;
               
            case 2:
               m[ i ] = ( char )( m[ i ] ^ 'K' );
               break;
               
            case 3:
               m[ i ] = ( char )( m[ i ] ^ 'R' );
               break;
               
            default:
               m[ i ] = ( char )( m[ i ] ^ 'C' );
               break;
         }
         i++;
      }
      return new String( m );
   }
}
