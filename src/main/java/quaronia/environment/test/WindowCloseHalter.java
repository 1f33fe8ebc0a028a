/*
 * Halts the JVM with status 0 as the window closes; Runtime.halt skips shutdown hooks, so nothing
 * else runs after it.
 */
package quaronia.environment.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * stop when window closes
 */
public class WindowCloseHalter extends WindowAdapter
{
   /**
    * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
    */
   public void windowClosing( WindowEvent e )
   {
      Runtime.getRuntime().halt( 0 );
   }
}
