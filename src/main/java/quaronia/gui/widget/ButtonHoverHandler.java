/*
 * Keeps at most one registered WButton in hover state. Each registered button gets this handler as
 * a mouse listener. Every enter or exit event rewrites the state of all registered buttons, 1 for
 * the hovered one and 0 for the rest, and then schedules a GUI refresh.
 */
package quaronia.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import quaronia.gui.GuiManager;

public class ButtonHoverHandler extends MouseAdapter {

    private Set buttons = new HashSet();
    private WButton hoveredButton;


    public void register(WButton button) {
        buttons.add(button);
        button.addMouseListener(this);
    }

    public void mouseEntered(MouseEvent event) {
        hoveredButton = (WButton) event.getComponent();
        updateHover();
    }

    public void mouseExited(MouseEvent event) {
        WButton button = (WButton) event.getComponent();
        // The hover is cleared only if the exited button is the hovered one, so a late exit event
        // cannot wipe a newer hover.
        if (hoveredButton == button) {
            hoveredButton = null;
        }
        updateHover();
    }

    private void updateHover() {
        Iterator iterator = buttons.iterator();
        while (iterator.hasNext()) {
            WButton button = (WButton) iterator.next();
            if (button == hoveredButton) {
                button.setState(1);
            } else {
                button.setState(0);
            }
        }
        GuiManager.scheduleRefresh();
    }

    public void unregisterAll() {
        // unregisterAll leaves the set null, so a repeated call returns here instead of failing.
        if (buttons == null) return;
        Iterator iterator = buttons.iterator();
        while (iterator.hasNext()) {
			WButton button = (WButton) iterator.next();
            button.removeMouseListener(this);
		}
        buttons.clear();
        buttons = null;
    }
}
