package quaronia.display.controlpanel;

import quaronia.display.DisplayPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse releases to the display page.
 */
public class DisplayBackListener extends MouseAdapter {

  /** Toggles the display page's text frame */
  public void mouseReleased(MouseEvent event) {
    DisplayPage.getInstance().toggleTextFrame();
  }
}
