/*
 * Handles the mouse on a module icon in the shipyard list and holds the icon only through a
 * WeakReference, so this listener does not keep it reachable. A press on an unpositioned icon
 * stores the press point, hands a copy to the parent's checked-change listener and drops it
 * through the copy's drag listener. A release clears the positioned flag and starts a drag on the
 * icon's own listener. Drags and exits move the icon while it is positioned. The referenced
 * component must be an SModuleIcon.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiManager;
import quaronia.gui.widget.CheckedChangeListener;
import quaronia.gui.widget.ComponentUtils;
import quaronia.gui.widget.DragListener;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;

public class ModuleIconDragListener extends MouseMotionAdapter implements MouseListener
{
    private WeakReference iconRef;

    public ModuleIconDragListener(JComponent list)
    {
        iconRef = new WeakReference(list);
    }

    public void mouseClicked(MouseEvent e)
    {

    }

    public void mousePressed(MouseEvent e)
    {
        SModuleIcon item = (SModuleIcon) iconRef.get();

        // An icon that is already positioned ignores further presses.
        if (item.isPositioned())
            return;

        Point point = new Point(e.getX(), e.getY());
        SModuleIcon copy = item.copy();
        // The press point becomes the reference position that mouseDragged measures movement from.
        item.setPosition(point);
        ((CheckedChangeListener) item.getParent()).onCheckedChange(item, copy);
        DragListener dragListener = ComponentUtils.findDragListener(copy);

        item.setChecked(true);
        dragListener.dropOn(item, copy, point);
        GuiManager.getInstance();
        GuiManager.disposeOnEdt();
    }

    public void mouseReleased(MouseEvent e)
    {
        SModuleIcon item = (SModuleIcon) iconRef.get();
        item.setPositioned(false);
        DragListener dragListener = ComponentUtils.findDragListener(item);
        dragListener.dragStart(item);
    }

    public void mouseEntered(MouseEvent e)
    {

    }

    public void mouseExited(MouseEvent e)
    {
        SModuleIcon item = (SModuleIcon) iconRef.get();

        if (item.isPositioned())
            mouseDragged(e);
    }

    public void mouseDragged(MouseEvent e)
    {
        SModuleIcon item = (SModuleIcon) iconRef.get();

        // mouseExited also lands here, so both paths move the icon only while it is positioned;
        // with no stored position it returns without moving.
        if (!item.isPositioned())
            return;

        Point position = item.getPosition();

        if (position == null)
        {
            item.setPosition(position);
            return;
        }

        Point newPosition = new Point(e.getX(), e.getY());

        // Moves the icon by the change from the stored position to the event point; a stored
        // position of (10,10) and an event at (13,8) move it 3 right and 2 up. The stored position
        // is left unchanged, and because event coordinates are relative to the moved icon, the
        // grab point stays under the cursor.
        item.setLocation(item.getX() + ((int) newPosition.getX() - (int) position.getX()), item.getY() + ((int) newPosition.getY() - (int) position.getY()));
        GuiManager.disposeOnEdt();
    }
}
