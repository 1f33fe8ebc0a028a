package quaronia.tool.vehicle.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the tool when its frame is closed, as the exit menu item does.
 *
 */
public class WindowCloser extends WindowAdapter
{
    private ModuleEditorFrame frame;

    public WindowCloser(ModuleEditorFrame frame)
    {
        this.frame = frame;
    }
    public void windowClosing(WindowEvent ev)
    {
        frame.dispose();
        System.exit(0);
    }
}
