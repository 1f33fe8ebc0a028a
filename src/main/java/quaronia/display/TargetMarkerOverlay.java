package quaronia.display;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import quaronia.blip.Blip;
import quaronia.display.overlay.DisplayOverlay;
import obrolia.draw.RenderContext;
import obrolia.resource.ResourceManager;

/**
 * DisplayOverlay that renders a target marker at the position of a blip.
 */
public class TargetMarkerOverlay extends DisplayOverlay {

    /** Size of the marker. */
    public static final float MARKER_SIZE=15f;

    /** Color of the marker. */
    public static final Color MARKER_COLOR = new Color(255,0,0,153);

    /** Blip the marker follows. */
    private Blip target;

    /*
     * Stroke used to turn the marker geometry into shapes.
     */
    private BasicStroke stroke;

    /**
     * Constructor.
     * @param b the blip to mark
     */
    public TargetMarkerOverlay(Blip b) {
        target=b;
        stroke=new BasicStroke(2,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND);
    }

    /**
     * Returns the shape of a square outline.
     * <p>
     * @param s side length of the square
     * @return square outline centered at 0,0
     */
    private Shape createSquareOutline(float s) {
        float pl,pt,pw,ph;
        Rectangle2D.Float k;
        pl=-s/2f;
        pt=-s/2f;
        pw=s;
        ph=s;
        k=new Rectangle2D.Float(pl,pt,pw,ph);
        return stroke.createStrokedShape(k);
    }

    /**
     * Creates a crosshair shape with four internal cross lines.
     * @param d diameter of crosshair, taken from side to side of the square
     *  outline
     * @return Returns a crosshair shape centered at (0,0)
     */
    private Shape createCrosshair(float d) {
        float k,j;
        GeneralPath p;
        k=(d/2f)+2f; //extend the lines past the square
        j=d/4f;
        p=new GeneralPath();
        p.moveTo(0, -k);
        p.lineTo(0,-j);
        p.moveTo(0, k);
        p.lineTo(0,j);
        p.moveTo(-k,0);
        p.lineTo(-j,0);
        p.moveTo(k,0);
        p.lineTo(j,0);
        return stroke.createStrokedShape(p);
    }

    /**
     * Draws the marker image at the target's coordinates.
     * If the target is no longer in motion, clears the display selection
     * instead.
     */
    public void draw(RenderContext c) {
        if (!target.isInMotion()) {
            Display.getInstance().clearSelection();
            return;
        }
        try {
            c.drawImage(ResourceManager.getImage(decodeString(""),2),
                    target.getCoords().copy());
        } catch (Exception ex) {ex.printStackTrace();}
    }

    private static String decodeString(String encoded) {
            char[] chars = encoded.toCharArray();
            int len=chars.length;
            int i = 0;
            while (i<len) {
                    chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? 27 : ((i % 5) == 1 ? 21 :
((i % 5) == 2 ? 36 : ((i % 5) == 3 ? 42 :15)))));
                    i++;
            }
            return(new String(chars));
    }

}
