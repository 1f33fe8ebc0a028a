/*
 * Drags a WScrollBar by the mouse's vertical movement. dragStart holds the last seen point: press
 * or enter sets it, release or exit clears it. Each drag event adds the y distance since that
 * point to the value.
 */
package quaronia.gui.widget;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import quaronia.gui.GuiManager;

public class ScrollBarDragHandler extends MouseAdapter
		implements MouseMotionListener {

    private Point dragStart;
    private final WScrollBar scrollBar;

    public ScrollBarDragHandler(WScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    public void mouseDragged(MouseEvent e) {
        // After release or exit, the first drag event only records a start point and moves
        // nothing.
        if (dragStart != null) {
            // Incremental: moving from y=100 to y=112 adds 12, then the point is reset so the next
            // event measures from 112.
            int yDragged = (e.getY() - dragStart.y);
            scrollBar.setValue(scrollBar.getValue() + yDragged);
        }

        dragStart = new Point(e.getX(), e.getY());
        GuiManager.disposeOnEdt();
    }

    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dragStart = new Point(e.getX(), e.getY());
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        dragStart = new Point(e.getX(), e.getY());
    }


    @Override
    public void mouseReleased(MouseEvent e) {
        dragStart = null;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        dragStart = null;
    }

}
