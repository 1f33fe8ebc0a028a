/*
 * Each mouse release repaints the held GridWindow and then calls its wakeWaiters method.
 */
package quaronia.environment.shape.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RefreshOnReleaseListener extends MouseAdapter
{
	
    /**
     * Member variable holding the window.
     * 
     */
    public GridWindow panel = null;
    
    /**
     * The panel must not be null, because mouseReleased dereferences it on each release.
     */
    public RefreshOnReleaseListener(GridWindow panel)
    {
    	this.panel = panel;
    }

	public void mouseReleased(MouseEvent e)
	{
		panel.repaint();
		panel.wakeWaiters();
	}
}
