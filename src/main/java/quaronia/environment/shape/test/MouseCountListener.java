/*
 * Each mouse release raises the scale of the held ShapeWindow by one and then repaints it.
 */
package quaronia.environment.shape.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MouseCountListener extends MouseAdapter
{
    
    /**
     * Member variable holding the window.
     * 
     */
	public ShapeWindow panel = null;
    
	public MouseCountListener(ShapeWindow panel)
	{
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent e)
	{
		// Incrementing before the repaint means the redraw uses the new scale.
		panel.scale++;
		panel.repaint();
	}
}
