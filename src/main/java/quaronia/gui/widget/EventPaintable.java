/*
 * Refreshable element that also paints an overlay onto given graphics and receives raw AWT events.
 */
package quaronia.gui.widget;

import java.awt.AWTEvent;
import java.awt.Graphics;

import quaronia.util.Refreshable;

public interface EventPaintable extends Refreshable {

    public void paintOverlay(Graphics graphics);

    public void handleEvent(AWTEvent event);

}
