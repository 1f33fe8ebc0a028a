/*
 * Ends the JVM at once with status 0 when the window is closing.
 */
package quaronia.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitOnCloseListener extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
        // halt skips shutdown hooks, unlike System.exit.
        Runtime.getRuntime().halt(0);
    }
}
