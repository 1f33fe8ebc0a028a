/*
 * On a mouse press, converts the clicked pixel to game coordinates and targets the nearest
 * candidate blip by dispatching a TargetDirective through the shared key handler.
 */
package quaronia.display;

import quaronia.blip.Blip;
import quaronia.display.event.KeyEventHandler;
import quaronia.environment.GameSource;
import quaronia.plugin.standard.TargetDirective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.TreeSet;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public class TargetClickListener extends MouseAdapter {

    public void mousePressed(MouseEvent e) {
        // Get Mouse Point
        int xp = e.getX() - Display.getInstance().getWidth() / 2;
        int yp = Display.getInstance().getHeight() - e.getY()
                - Display.getInstance().getHeight() / 2;
        // Get Relative Point
        Coords point = new CoordsDouble(xp, yp);
        // Zoom is a percentage: at 200 the offset halves, so (100,100) becomes (50,50) before the
        // display's coordinates are added.
        point.divide(Display.getInstance().getZoom()/100.0);
        // Get Game Point
        point.add(Display.getInstance().getCoords());

        // Candidates ordered by distance to the clicked point
        Set set = new TreeSet(new DistanceComparator(point));
        
        DisplayManager.getInstance().getOverlay().collectBlips(set);
        set.addAll(GameSource.getCurrent().getArchetypes());
        // The TreeSet is ordered by distance from the point, so its first element is the nearest
        // candidate. Candidates that the comparator finds equal collapse into one entry.
        if (!set.isEmpty()) {
            Blip blip = (Blip) set.toArray()[0];
            TargetDirective directive = new TargetDirective(blip
                    .getBlipId().intValue());
            KeyEventHandler.getInstance().dispatchDirective(directive);
        }
    }
}
