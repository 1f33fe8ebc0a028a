package quaronia.environment.shape.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

///// ExitOnCloseHandler /////////////////////////////////////////////////////////
/**
 * For when the window closes.
 *
 */
public class ExitOnCloseHandler extends WindowAdapter
{
    
    /**
     * Called when the window's X button is clicked; halts the runtime.
     * 
     * @param e The window event.
     */
    public void windowClosing(WindowEvent e)
    {
        Runtime.getRuntime().halt(0);
    }
}
