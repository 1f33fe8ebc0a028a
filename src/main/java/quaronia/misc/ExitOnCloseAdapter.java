package quaronia.misc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener that handles window closing events by, invoking
 * <code>System.exit()</code> after receiving a
 * <code>windowClosing</code> event.
 */
public class ExitOnCloseAdapter
        extends WindowAdapter {
    /* @see java.awt.event.WindowListener#windowClosing(WindowEvent) */

    public void windowClosing(final WindowEvent event) {
        System.exit(1);
    }
}
