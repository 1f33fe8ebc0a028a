/*
 * Outlines every bounding box of the running world in white, and draws nothing while the clock is
 * stopped.
 */
package quaronia.display;

import quaronia.display.overlay.DisplayOverlay;
import quaronia.environment.Clock;
import quaronia.environment.quick.BoundingBox;
import obrolia.draw.RenderContext;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Set;

public class QuickBlipOverlay extends DisplayOverlay {

    public void draw(RenderContext gc) {
        if (!Clock.isRunning())
            return;

        gc.setColor(Color.white);

        Set boxes = Clock.getWorld().getBoxes();
        Iterator iter = boxes.iterator();
        BoundingBox box;
        while (iter.hasNext()) {
            box = (BoundingBox) iter.next();
            // Each box becomes a rectangle of its own size, cornered at (min.x, min.y + height)
            // and passed through mirrorPointY. For example, a box from (2,3) to (6,8) gives a 4x5
            // rectangle whose corner is (2,8) before mirroring.
            double width = box.getMax().getX() - box.getMin().getX();
            double height = box.getMax().getY() - box.getMin().getY();
            Point2D point = gc.mirrorPointY(new Point2D.Double(
                    box.getMin().getX(), box.getMin().getY() + height));
            gc.setHints(RenderContext.basicHints);
            gc.drawShape(new Rectangle2D.Double(point.getX(), point.getY(),
                    width, height));
        }

    }

}
