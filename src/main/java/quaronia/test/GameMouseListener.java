/*
 * On each mouse release, repaints the frame and wakes any thread waiting on it, which lets a
 * blocked test move on one click at a time.
 */
package quaronia.test;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class GameMouseListener extends MouseAdapter {
    public GameFrame frame = null;

    public GameMouseListener(GameFrame frame) {
        this.frame = frame;
    }

    public void mouseReleased(MouseEvent e) {
        this.frame.repaint();
        // Notifies at once instead of waiting for the queued repaint, whose own paint also
        // notifies.
        this.frame.notifyUpdate();
    }
}
