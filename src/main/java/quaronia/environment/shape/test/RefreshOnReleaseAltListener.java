/*
 * Each mouse release repaints the held OverlayGridWindow and then calls its wakeWaiters method.
 */
package quaronia.environment.shape.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RefreshOnReleaseAltListener extends MouseAdapter
{

    /**
     * Member variable panel - holds the window.
     * 
     */
    public OverlayGridWindow panel = null;
    
    /**
     * The panel must not be null, because mouseReleased dereferences it on every release.
     */
    public RefreshOnReleaseAltListener(OverlayGridWindow panel)
    {
        this.panel = panel;
    }

	public void mouseReleased(MouseEvent e)
	{
		panel.repaint();
		panel.wakeWaiters();
	}
}
