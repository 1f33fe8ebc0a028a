package quaronia.display.controlpanel;

import quaronia.display.DisplayPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse releases to the display page.
 */
public class DisplayInterruptListener extends MouseAdapter {

  /** Sends the escape hot key to the display page */
  public void mouseReleased(MouseEvent event) {
    DisplayPage.getInstance().sendEscapeHotKey();
  }
}
