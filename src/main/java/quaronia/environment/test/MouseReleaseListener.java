package quaronia.environment.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * repaints the panel and wakes waiting threads when the mouse is released
 */
public class MouseReleaseListener extends MouseAdapter
{
   public GamePanel panel;
   
   public MouseReleaseListener( GamePanel panel )
   {
      super();
      
      this.panel = null;      
      this.panel = panel;      
   }

   /**
    * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
    */
   public void mouseReleased( MouseEvent e )
   {
      panel.repaint();
      panel.wakeWaiters();
   }
}
