/*
 * Moves one design component at a time by following mouse drags on it. attach swaps in a new
 * component and registers this adapter as its mouse and motion listener, and detach unregisters
 * it. mouseDragged shifts the component so the point grabbed at attach time stays under the
 * cursor, then schedules a GUI refresh. Drag events reach this adapter only while a component is
 * attached, because detach removes the listeners.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiManager;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class DesignDragAdapter extends MouseAdapter implements MouseMotionListener
{
    private DesignPanel panel;
    private DesignComponent component = null;
    private Point pressPoint;
    private Point currentPoint;
    private boolean dragging = false;

    public DesignDragAdapter(DesignPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Detaching first keeps the adapter listening to at most one component; pressPoint is expected
     * in the component's own coordinates, the same space as drag events.
     */
    public void attach(DesignComponent component, Point pressPoint)
    {
        detach();
        this.component = component;
        this.pressPoint = pressPoint;
        currentPoint = pressPoint;

        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    public void detach()
    {
        if (component == null)
            return;

        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component = null;
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {

    }

    public void mouseDragged(MouseEvent e)
    {
        Point currentMousePoint = new Point(e.getX(), e.getY());

        // Event coordinates are relative to the component, so the offset from pressPoint is how
        // far the cursor has left the grab point; a press at (10,5) and a drag event at (14,5)
        // move the component 4 pixels right, which puts the grab point back under the cursor.
        int newX = component.getX() + (e.getX() - pressPoint.x);
        int newY = component.getY() + (e.getY() - pressPoint.y);

        component.setLocation(newX, newY);
        currentPoint = e.getPoint();
        GuiManager.scheduleRefresh();
    }

}
