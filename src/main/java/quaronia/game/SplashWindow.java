/*
 * Borderless Swing window that ignores OS paint messages and does nothing on update.
 */
package quaronia.game;

import java.awt.Graphics;

import javax.swing.JWindow;

public class SplashWindow extends JWindow
{
  public SplashWindow()
  {
    this.setIgnoreRepaint(true);
  }

  // Update requests are ignored.
  public void update(Graphics g)
  {
  }

}
